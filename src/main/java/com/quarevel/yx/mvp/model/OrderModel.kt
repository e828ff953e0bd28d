/*
 * Order data layer: all four operations take the same OrderListRqs bean and pass it unchanged to a
 * RetrofitHelper.service endpoint, returning that Observable without subscribing. Cancel and
 * confirm yield an HttpResult of String, while list and detail yield OrderListRes and
 * OrderDetailRes.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.OrderContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.OrderDetailRes
import com.quarevel.yx.mvp.model.bean.OrderListRes
import com.quarevel.yx.mvp.model.bean.OrderListRqs

import io.reactivex.Observable

class OrderModel : BaseModel(),OrderContract.Model {
    override fun cancelOrder(orderListRqs: OrderListRqs): Observable<HttpResult<String>> {
        return RetrofitHelper.service.cancelOrder(orderListRqs)
    }

    /**
     * The contract method comfirmOrders maps to the singular service call comfirmOrder.
     */
    override fun comfirmOrders(orderListRqs: OrderListRqs): Observable<HttpResult<String>> {
        return RetrofitHelper.service.comfirmOrder(orderListRqs)
    }

    override fun requestOrders(orderListRqs: OrderListRqs): Observable<HttpResult<OrderListRes>> {
        return RetrofitHelper.service.getOrderList(orderListRqs)
    }

    override fun requestOrderDetail(orderListRqs: OrderListRqs): Observable<HttpResult<OrderDetailRes>> {
        return RetrofitHelper.service.getOrderDetail(orderListRqs)
    }
}
