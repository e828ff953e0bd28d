/*
 * Runs a product search. The presenter takes a platform ID and a product name, and the Model's
 * searchProducts takes a HomeProductRqs and returns an Observable of HttpResult.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

interface SearchContract {
    interface Presenter : IPresenter<View> {
        /**
         * No page or ordering argument is taken, unlike in RecommendContract and TbContract.
         */
        fun requestProducts(platformId: String, productName: String)
    }

    interface Model : IModel {
        fun searchProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : IView {
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }
}
