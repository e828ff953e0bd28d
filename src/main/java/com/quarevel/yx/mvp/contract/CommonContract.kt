/*
 * Defines collect actions that other screens share. The Model adds, cancels or lists collected
 * products from a CollectRqs. The View gets Boolean outcomes for add and cancel, and a
 * HomeProductResponseBody for the list.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.BaseBean
import com.quarevel.yx.mvp.model.bean.CollectRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface CommonContract {
    interface Model : IModel {
        fun addCollectProduct(collectRqs: CollectRqs): Observable<HttpResult<BaseBean>>
        fun cancelCollectProduct(collectRqs: CollectRqs): Observable<HttpResult<BaseBean>>
        /**
         * Add and cancel yield an HttpResult<BaseBean>, while the list call yields the
         * product-list body shared with the product screens.
         */
        fun collectListProduct(collectRqs: CollectRqs): Observable<HttpResult<HomeProductResponseBody>>

    }

    interface View : IView {
        fun showCollectListProduct(homeProductResponseBody: HomeProductResponseBody)
        fun showCollectSuccess(success: Boolean)
        fun showCancelCollectSuccess(success: Boolean)
    }

    /**
     * Generic in V and bounded by CommonContract.View, so HomeContract.Presenter can reuse these
     * calls bound to its own View subtype.
     */
    interface Presenter<V : View> : IPresenter<V> {
        /**
         * Adding needs both productUId and specsId. Cancelling and listing take productUId alone.
         */
        fun addCollectProduct(productUId: String, specsId: String)
        fun cancelCollectProduct(productUId: String)
        fun collectListProduct(productUId:String)
    }

}
