/*
 * Defines the find screen's contract: one paged product request, built on HomeProductRqs and
 * delivered to setProducts.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface FindContract {
    interface Model : IModel {
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : IView {
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }

    interface Presenter : IPresenter<FindContract.View> {
        /**
         * Same parameter order and types as CategoryContract's requestProducts: the page Int
         * first, then the mateId String.
         */
        fun requestProducts(pageIndex: Int, mateId: String)
    }

}
