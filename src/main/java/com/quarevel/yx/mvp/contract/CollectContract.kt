package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.CollectedRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

/**
 * Collected-products list, paged by page number and sorted by an optional orderby, with no id argument.
 */
interface CollectContract {
    interface Model : IModel {
        fun requestProducts(collectedRqs: CollectedRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : IView {
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }

    interface Presenter : IPresenter<CollectContract.View> {
        /**
         * The result reaches View.setProducts as a HomeProductResponseBody.
         */
        fun requestProducts(page: Int, orderby: String = "")
    }
}
