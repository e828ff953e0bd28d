/*
 * Fetches collected products, one page per call, for the customer whose id is stored under
 * customer_id, and hands the returned data to the view's setProducts.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.CollectContract
import com.quarevel.yx.mvp.model.CollectModel
import com.quarevel.yx.mvp.model.bean.CollectedDat
import com.quarevel.yx.mvp.model.bean.CollectedParamlist
import com.quarevel.yx.mvp.model.bean.CollectedRqs
import com.quarevel.yx.utils.Preference

class CollectPresenter : BasePresenter<CollectContract.Model, CollectContract.View>(), CollectContract.Presenter {

    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    override fun createModel(): CollectContract.Model? {
        return CollectModel()
    }

    override fun requestProducts(pageindex: Int, orderby: String) {
        val paramlist = CollectedParamlist()
        paramlist.customerId = customerId
        val dat = CollectedDat(paramlist)
        // pageindex and orderby are set as properties on dat after construction and passed through
        // from the caller unchanged.
        dat.pageindex = pageindex
        dat.orderby = orderby
        val rqs = CollectedRqs(dat)
        // The stored token goes on the outer request, not inside dat.
        rqs.tok = token
        // A null model skips the call, so the view gets no callback.
        mModel?.requestProducts(rqs)?.request(mModel, mView, false) {
            mView?.setProducts(it.dat)
        }
    }
}
