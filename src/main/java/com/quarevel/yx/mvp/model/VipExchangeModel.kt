/*
 * VIP exchange data layer that forwards a VipExchangeRqs to RetrofitHelper.service.vipExchange.
 * The HttpResult payload is typed Any, so no typed body is exposed to callers.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.VipExchangeContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.VipExchangeRqs

import io.reactivex.Observable

class VipExchangeModel :BaseModel(), VipExchangeContract.Model {
    override fun vipExchange(vipExchangeRqs: VipExchangeRqs): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.vipExchange(vipExchangeRqs)
    }
}
