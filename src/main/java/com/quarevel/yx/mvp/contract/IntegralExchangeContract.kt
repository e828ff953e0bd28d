/*
 * Defines the points-exchange contract. The Model fetches a list of exchange rules and performs an
 * exchange. The View gets the rule list and a Boolean result.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralChangeRuleRes
import com.quarevel.yx.mvp.model.bean.IntegralExchangeRqs
import io.reactivex.Observable

interface IntegralExchangeContract {
    interface Model : IModel {
        fun integralExchangeRule(integralExchangeRqs: IntegralExchangeRqs): Observable<HttpResult<List<IntegralChangeRuleRes>>>
        /**
         * The exchange result is typed HttpResult<Any>, while the View's integralExchangeResult
         * receives only a Boolean.
         */
        fun integralExchange(integralExchangeRqs: IntegralExchangeRqs): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun integralExchangeRule(integralChangeRuleRes: List<IntegralChangeRuleRes>)
        fun integralExchangeResult(isOK: Boolean)
    }

    interface Presenter : IPresenter<IntegralExchangeContract.View> {
        fun integralExchangeRule()
        /**
         * Both kind and num are Strings, so passing them in the wrong order still compiles.
         */
        fun integralExchange(kind: String, num: String)
    }
}
