/*
 * Handles a VIP order with product detail, address, submission and payment. The presenter takes an
 * ID string or a paramlist bean, and the Model takes the matching request bean and returns an
 * Observable of HttpResult. The View receives the detail, the address, the submit result and the
 * PayRes.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderRqs

import io.reactivex.Observable

interface SubmitVipOrderContract {
    interface Model : IModel {
        fun submitOrder(submitVipOrderRqs: SubmitVipOrderRqs): Observable<HttpResult<String>>

        fun pay(payRqs: PayRqs): Observable<HttpResult<PayRes>>

        fun requestAddr(addrRqs: AddrRqs): Observable<HttpResult<AddrRes>>
        fun getProductDetail(homeProductRqs: HomeProductRqs): Observable<HttpResult<FactoryProductDetailRes>>
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes no arguments, yet Model.requestAddr needs an AddrRqs, so the presenter builds that
         * request without input from the view.
         */
        fun requestAddr()
        fun submitOrder(submitVipOrderParamlist: SubmitVipOrderParamlist)
        fun pay(payParamlist: PayParamlist)
        fun getProductDetail(productID: String)

    }

    interface View : IView {
        fun setAddr(addrRes: AddrRes)
        /**
         * The Model's submitOrder returns HttpResult<String>, while the view receives a Boolean
         * plus an orderId String.
         */
        fun submitOrderResult(isOk: Boolean, orderId: String)
        fun payResult(payRes: PayRes)
        fun setProductDetail(factoryProductDetailRes: FactoryProductDetailRes)

    }
}
