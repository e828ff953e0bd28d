/*
 * Handles addresses, order submission and payment. The presenter takes a SubmitOrderParamlist or
 * PayParamlist, and the Model takes the matching SubmitOrderRqs or PayRqs and returns Observables
 * of HttpResult. The View gets the address, a submit flag with order ID, and the PayRes.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs

import io.reactivex.Observable

interface SubmitOrderContract {
    interface Model : IModel {
        fun submitOrder(submitOrderRqs: SubmitOrderRqs): Observable<HttpResult<String>>

        /**
         * Both Presenter.pay and Model.pay take a type string, which the pay methods of
         * SubmitVipOrderContract and VipContract lack.
         */
        fun pay(payRqs: PayRqs, type: String): Observable<HttpResult<PayRes>>

        fun requestAddr(addrRqs: AddrRqs): Observable<HttpResult<AddrRes>>
    }

    interface Presenter : IPresenter<View> {
        fun requestAddr()
        fun submitOrder(submitOrderParamlist: SubmitOrderParamlist)
        fun pay(payParamlist: PayParamlist, type: String)
    }

    interface View : IView {
        fun setAddr(addrRes: AddrRes)
        fun submitOrderResult(isOk: Boolean, orderId: String)
        fun payResult(payRes: PayRes)
    }
}
