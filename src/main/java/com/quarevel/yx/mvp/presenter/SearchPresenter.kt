/*
 * Searches products through SearchModel. The platform id and product name go into a Paramlist,
 * which is wrapped as a HomeProductRqs. The response's dat goes straight to the view's setProducts
 * without a ret check.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.SearchContract
import com.quarevel.yx.mvp.model.SearchModel
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.utils.Preference

class SearchPresenter : BasePresenter<SearchContract.Model, SearchContract.View>(), SearchContract.Presenter {

    private var token by Preference("token", "")

    override fun createModel(): SearchContract.Model? {
        return SearchModel()
    }

    override fun requestProducts(platformId: String,productName:String) {

        val paramlist = Paramlist()
        paramlist.platformId =platformId
        paramlist.productName =productName

        // The search is a single request with an empty sort order, page 1 and a page size of 200,
        // so no later page is ever requested.
        val data = Dat("", 1, 200, paramlist)
        val request = HomeProductRqs(data)

        mModel?.searchProducts(request)
                ?.request(mModel, mView, false) {
                    mView?.setProducts(it.dat)
                }
    }
}
