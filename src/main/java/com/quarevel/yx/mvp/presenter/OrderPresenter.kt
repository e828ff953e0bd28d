/*
 * Builds order requests for the signed-in customer and routes their results to the view. Every
 * method nests an OrderListParamlist inside an OrderListDat inside an OrderListRqs, stamps the
 * token on it, calls the matching method on the model from createModel, and hands that result to
 * the request extension, whose callback updates mView. The customer id and token are read through
 * Preference on each access, so they hold whatever is stored at call time. mModel and mView are
 * both used with safe calls, so a null model means no request is made and the view gets no
 * callback.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.OrderContract
import com.quarevel.yx.mvp.model.OrderModel
import com.quarevel.yx.mvp.model.bean.OrderListDat
import com.quarevel.yx.mvp.model.bean.OrderListParamlist
import com.quarevel.yx.mvp.model.bean.OrderListRqs
import com.quarevel.yx.utils.Preference

class OrderPresenter:BasePresenter<OrderContract.Model,OrderContract.View>(),OrderContract.Presenter {

    private var token :String by Preference("token","")
    private var customerId: String by Preference("customer_id", "")

    override fun createModel(): OrderContract.Model? {
        return OrderModel()
    }

    override fun requestOrders(status: String) {
        var paramlist = OrderListParamlist()
        paramlist.customerId = customerId
        // "0" leaves the status filter unset
        if (status != "0") {
            paramlist.status = status
        }
        var dat = OrderListDat(paramlist)
        // Asks for a page size of 1000 so the list is expected in one response; requestOrderDetail
        // asks for 100, and the confirm and cancel calls leave the default.
        dat.pagesize = 1000
        var rqs = OrderListRqs(dat)
        rqs.tok = token
        mModel?.requestOrders(rqs)?.request(mModel,mView,false){
            mView?.setOrders(it.dat)
        }
    }

    override fun requestOrderDetail(orderId: String) {
        var paramlist = OrderListParamlist()
        paramlist.customerId = customerId
        paramlist.orderId = orderId
        var dat = OrderListDat(paramlist)
        dat.pagesize = 100
        var rqs = OrderListRqs(dat)
        rqs.tok = token
        mModel?.requestOrderDetail(rqs)?.request(mModel,mView,false) {
            mView?.setOrderDetail(it.dat)
        }
    }

    override fun comfirmOrderDetail(orderId: String) {
        var paramlist = OrderListParamlist()
        paramlist.customerId = customerId
        paramlist.orderId = orderId
        var dat = OrderListDat(paramlist)
        var rqs = OrderListRqs(dat)
        rqs.tok = token
        mModel?.comfirmOrders(rqs)?.request(mModel,mView,false){
            // Any ret other than SUCCESS, such as an error code, is reported to the view as false.
            if(it.ret == SUCCESS){
                mView?.setComfirmResult(true)
            }else{
                mView?.setComfirmResult(false)
            }
        }
    }

    override fun cancelOrder(orderId: String) {
        var paramlist = OrderListParamlist()
        paramlist.customerId = customerId
        paramlist.orderId = orderId
        var dat = OrderListDat(paramlist)
        var rqs = OrderListRqs(dat)
        rqs.tok = token
        mModel?.cancelOrder(rqs)?.request(mModel,mView,false){
            if(it.ret == SUCCESS){
                mView?.cancelOrder(true)
            }else{
                mView?.cancelOrder(false)
            }
        }
    }
}
