/*
 * Builds a product-list request from a platform, a kind, a page index and an ordering, sends it
 * through the model, and hands the returned data to the view. If no model exists, nothing is sent.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.TbContract
import com.quarevel.yx.mvp.model.TbModel
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist

class TbPresenter : BasePresenter<TbContract.Model, TbContract.View>(), TbContract.Presenter {
    override fun createModel(): TbContract.Model? {
        return TbModel()
    }

    override fun requestProducts(platformId: String, kindData: String, pageindex: Int, orderby: String) {
        val pl = Paramlist()
        pl.platformId = platformId
        pl.kindData = kindData
        // The third argument is fixed at 20 here, while VipPresenter passes 100. No token is
        // attached to this request.
        val dat = Dat(orderby, pageindex, 20, pl)
        mModel?.run {
            // Inside run, the single-argument requestProducts resolves to the model's method
            // rather than this four-parameter override.
            requestProducts(HomeProductRqs(dat))?.request(mModel, mView, false) {
                mView?.setProducts(it.dat)
            }
        }
    }
}
