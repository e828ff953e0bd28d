/*
 * Exchanges a VIP code. The presenter takes the code string, and the Model takes a VipExchangeRqs
 * and returns an Observable of HttpResult<Any>, whose untyped payload reaches the View only as a
 * Boolean.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.VipExchangeRqs

import io.reactivex.Observable

interface VipExchangeContract {
    interface Model : IModel {
        fun vipExchange(vipExchangeRqs: VipExchangeRqs): Observable<HttpResult<Any>>
    }

    interface Presenter : IPresenter<View> {
        fun vipExchange(vipcode: String)
    }

    interface View : IView {
        fun vipExchangeResult(isOK: Boolean)
    }
}
