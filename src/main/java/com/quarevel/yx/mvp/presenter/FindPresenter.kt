/*
 * Builds a request for products flagged with showInHot "1" and hands the returned dat list to the
 * view. The model comes from createModel, and the shared request extension carries the call and
 * runs the callback with the response.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.FindContract
import com.quarevel.yx.mvp.model.FindModel
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.utils.Preference

class FindPresenter : BasePresenter<FindContract.Model, FindContract.View>(),
    FindContract.Presenter {

    private var token: String by Preference("token", "")

    override fun createModel(): FindContract.Model? {
        return FindModel()
    }

    override fun requestProducts(pageIndex: Int, mateId: String) {
        val paramlist = Paramlist()
        paramlist.showInHot = "1"
        // Each page holds 20 products ordered by "volume desc", and pageIndex goes into Dat
        // unchanged.
        val dat = Dat("volume desc", pageIndex, 20, paramlist)
        val rqs = HomeProductRqs(dat)
        // If mModel is null, the safe call sends nothing and setProducts never runs.
        mModel?.requestProducts(rqs)?.request(mModel, mView, false){
            mView?.setProducts(it.dat)
        }
    }

}
