/*
 * Sends integral exchange and exchange-rule requests for the stored customer and reports the
 * outcomes to the view. Both methods read customerId and token from Preference-backed properties
 * at call time and attach the token as rqs.tok. These calls use the request overload that takes
 * the view, a flag and an onSuccess callback, with no model argument.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.IntegralExchangeContract
import com.quarevel.yx.mvp.model.IntegralExchangeModel
import com.quarevel.yx.mvp.model.bean.IntegralExchangeDat
import com.quarevel.yx.mvp.model.bean.IntegralExchangeParamlist
import com.quarevel.yx.mvp.model.bean.IntegralExchangeRqs
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.base.BasePresenter

class IntegralExchangePresenter :
    BasePresenter<IntegralExchangeContract.Model, IntegralExchangeContract.View>(),
    IntegralExchangeContract.Presenter {

    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    override fun createModel(): IntegralExchangeContract.Model? {
        return IntegralExchangeModel()
    }

    /**
     * kind and num pass into paramlist as given. Inside onSuccess, the view receives true only
     * when ret equals SUCCESS, and any other ret gives false.
     */
    override fun integralExchange(kind: String, num: String) {
        val paramlist = IntegralExchangeParamlist()
        paramlist.customerId = customerId
        paramlist.kind = kind
        paramlist.consumeCount = num
        val rqs = IntegralExchangeRqs(IntegralExchangeDat(paramlist))
        rqs.tok = token
        mModel?.integralExchange(rqs)?.request(
            mView,
            false,
            onSuccess = {
                if (it.ret == SUCCESS) {
                    mView?.integralExchangeResult(true)
                } else {
                    mView?.integralExchangeResult(false)
                }
            }
        )
    }

    /**
     * This uses the same request shape as integralExchange, but kind and consumeCount are left
     * unset. The response dat goes straight to the view's integralExchangeRule.
     */
    override fun integralExchangeRule() {
        val paramlist = IntegralExchangeParamlist()
        paramlist.customerId = customerId
        val rqs = IntegralExchangeRqs(IntegralExchangeDat(paramlist))
        rqs.tok = token
        mModel?.integralExchangeRule(rqs)?.request(
            mView,
            false,
            onSuccess = {
                mView?.integralExchangeRule(it.dat)
            }
        )
    }
}
