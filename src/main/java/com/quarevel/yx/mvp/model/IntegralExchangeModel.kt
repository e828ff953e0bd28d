package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.IntegralExchangeContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralChangeRuleRes
import com.quarevel.yx.mvp.model.bean.IntegralExchangeRqs

import io.reactivex.Observable

class IntegralExchangeModel : BaseModel(), IntegralExchangeContract.Model {

    /**
     * The exchange rules as the server lists them.
     */
    override fun integralExchangeRule(integralExchangeRqs: IntegralExchangeRqs): Observable<HttpResult<List<IntegralChangeRuleRes>>> =
        RetrofitHelper.service.integralExchangeRule(integralExchangeRqs)

    /**
     * The payload is typed Any, so only HttpResult's own fields carry usable data.
     */
    override fun integralExchange(integralExchangeRqs: IntegralExchangeRqs): Observable<HttpResult<Any>> =
        RetrofitHelper.service.integralExchange(integralExchangeRqs)
}
