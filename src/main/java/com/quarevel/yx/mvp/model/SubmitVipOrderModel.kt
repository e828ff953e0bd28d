/*
 * VIP order data layer: submission, payment, product detail and the default address lookup are
 * each forwarded to RetrofitHelper.service and returned as Observables, with nothing held between
 * calls. The detail and address calls reuse the getProductDetail and requestAddrDefault endpoints
 * also used by ProductDetailModel and SubmitOrderModel.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.SubmitVipOrderContract
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderRqs

import io.reactivex.Observable

class SubmitVipOrderModel : BaseModel(), SubmitVipOrderContract.Model {


    override fun submitOrder(submitVipOrderRqs: SubmitVipOrderRqs): Observable<HttpResult<String>> {
        return RetrofitHelper.service.submitVipOrder(submitVipOrderRqs)
    }

    /**
     * Payment always goes to vipPay. Unlike SubmitOrderModel.pay, there is no type argument and no
     * branch.
     */
    override fun pay(payRqs: PayRqs): Observable<HttpResult<PayRes>> {
        return RetrofitHelper.service.vipPay(payRqs)
    }

    override fun getProductDetail(homeProductRqs: HomeProductRqs): Observable<HttpResult<FactoryProductDetailRes>> {
        return RetrofitHelper.service.getProductDetail(homeProductRqs)
    }

    override fun requestAddr(addrRqs: AddrRqs): Observable<HttpResult<AddrRes>> {
        return RetrofitHelper.service.requestAddrDefault(addrRqs)
    }


}
