/*
 * Defines the category screen's MVP contract. The Model fetches the category data and a page of
 * products, each as an Observable of HttpResult. The View receives them through categorySuccess
 * and setProducts.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.CategoryRep
import com.quarevel.yx.mvp.model.bean.CategoryRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface CategoryContract {
    interface Model : IModel {
        fun requestCategory(categoryRqs: CategoryRqs): Observable<HttpResult<CategoryRep>>
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : IView {
        fun categorySuccess(success: CategoryRep)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }

    interface Presenter : IPresenter<CategoryContract.View> {
        fun getCategory()
        /**
         * Takes the page first and mateId second. The Model side takes a HomeProductRqs, the
         * request type that the Factory, Find, Home and Local contracts also use for products.
         */
        fun requestProducts(pageIndex: Int, mateId: String)
    }
}
