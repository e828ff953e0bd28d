/*
 * Connects the order screens to the server. The presenter methods take plain status or order ID
 * strings, and the Model methods take an OrderListRqs and return an RxJava Observable of
 * HttpResult. The View receives the list, the detail or a Boolean outcome.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.OrderDetailRes
import com.quarevel.yx.mvp.model.bean.OrderListRes
import com.quarevel.yx.mvp.model.bean.OrderListRqs

import io.reactivex.Observable

interface OrderContract {
    interface Presenter : IPresenter<View> {
        fun requestOrders(status: String)
        fun requestOrderDetail(orderId: String)
        fun cancelOrder(orderId: String)
        fun comfirmOrderDetail(orderId:String)
    }

    interface Model : IModel {
        /**
         * All four model calls share the OrderListRqs request type, including the cancel and
         * confirm calls, which the presenter keys by orderId.
         */
        fun requestOrders(orderListRqs: OrderListRqs): Observable<HttpResult<OrderListRes>>
        fun requestOrderDetail(orderListRqs: OrderListRqs): Observable<HttpResult<OrderDetailRes>>
        fun cancelOrder(orderListRqs: OrderListRqs): Observable<HttpResult<String>>
        fun comfirmOrders(orderListRqs: OrderListRqs):Observable<HttpResult<String>>
    }

    interface View : IView {
        fun setOrders(orderListRes: OrderListRes)
        fun setOrderDetail(orderDetailRes: OrderDetailRes)
        fun cancelOrder(status: Boolean)
        fun setComfirmResult(status:Boolean)
    }
}
