/*
 * Covers registration and verify-code requests. The presenter receives raw form strings, and the
 * Model takes RegisterRqs or VerifyCodeRqs and returns Observables of HttpResult. The View gets a
 * success callback with the payload or a fail callback.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.model.bean.RegisterRqs
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.model.bean.VerifyCodeRqs

import io.reactivex.Observable

interface RegisterContract {
    interface Presenter : IPresenter<View> {
        /**
         * The presenter takes separate fields, including code and clientId, but
         * Model.register accepts only a RegisterRqs.
         */
        fun register(
            username: String,
            password: String,
            code: String,
            inviteCode: String,
            clientId: String
        )

        /**
         * Takes a phone number, and the outcome arrives in requestVerifyCodeSuccess or
         * requestVerifyCodeFail.
         */
        fun getVerifyCode(phone: String)

    }

    interface Model : IModel {
        fun register(registerRqs: RegisterRqs): Observable<HttpResult<LoginData>>
        fun requestVerifyCode(verifyCodeRqs: VerifyCodeRqs): Observable<HttpResult<VerifyCodeRep>>
    }

    interface View : IView {
        fun registerSuccess(data: LoginData)

        /**
         * Both failure callbacks take no arguments, so the view receives no error detail through
         * them.
         */
        fun registerFail()

        fun requestVerifyCodeSuccess(data: VerifyCodeRep)

        fun requestVerifyCodeFail()

    }
}
