/*
 * Order-submission data layer covering the default address lookup, order submission and payment,
 * each a direct RetrofitHelper.service call. Only pay adds logic, choosing between two endpoints.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.SubmitOrderContract
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs

import io.reactivex.Observable

class SubmitOrderModel : BaseModel(), SubmitOrderContract.Model {
    override fun pay(payRqs: PayRqs, type: String): Observable<HttpResult<PayRes>> {
        // An empty type selects pay, and any other value selects payCallCharge. The string is not
        // trimmed, so " " counts as non-empty and goes to payCallCharge.
        if (type.isEmpty() || type == "")
            return RetrofitHelper.service.pay(payRqs)
        else
            return RetrofitHelper.service.payCallCharge(payRqs)
    }

    override fun requestAddr(addrRqs: AddrRqs): Observable<HttpResult<AddrRes>> {
        return RetrofitHelper.service.requestAddrDefault(addrRqs)
    }

    override fun submitOrder(submitOrderRqs: SubmitOrderRqs): Observable<HttpResult<String>> {
        return RetrofitHelper.service.submitOrder(submitOrderRqs)
    }

}
