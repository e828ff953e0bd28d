/*
 * Lists products with filters and paging. The presenter takes a platform ID, kind data, a page
 * number and an ordering, and the Model takes a single HomeProductRqs and returns an Observable of
 * HttpResult.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

interface TbContract {
    interface Presenter : IPresenter<View> {
        fun requestProducts(platformId: String,kindData: String, page: Int, orderby: String)
    }

    interface Model : IModel {
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>

    }

    interface View : IView {
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }
}
