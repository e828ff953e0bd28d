package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.RegisterRqs
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.model.bean.VerifyCodeRqs

import io.reactivex.Observable

/**
 * This has the same shape as RegisterContract and reuses RegisterRqs. Here, though, resetPassword
 * returns HttpResult<String> and the view gets only a Boolean.
 */
interface ResetpwContract {
    interface Presenter : IPresenter<View> {
        fun resetPassword(username: String, password: String, code: String)

        /**
         * This uses the same VerifyCodeRqs and VerifyCodeRep types as registration.
         */
        fun getVerifyCode(phone: String)

    }

    interface Model : IModel {
        fun resetPassword(registerRqs: RegisterRqs): Observable<HttpResult<String>>
        fun requestVerifyCode(verifyCodeRqs: VerifyCodeRqs): Observable<HttpResult<VerifyCodeRep>>
    }

    interface View : IView {
        fun resetSuccess(isok: Boolean)

        fun resetFail()

        fun requestVerifyCodeSuccess(data: VerifyCodeRep)

        fun requestVerifyCodeFail()

    }
}
