/*
 * Defines the login contract. The Model turns a LoginRqs into an Observable of
 * HttpResult<LoginData>, and the View gets that data on success or a bare loginFail call.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.model.bean.LoginRqs
import io.reactivex.Observable

interface LoginContract {//login
    interface Model : IModel {
        fun login(loginRqs: LoginRqs): Observable<HttpResult<LoginData>>
    }

    interface View : IView {
        fun loginSuccess(data:LoginData)
        fun loginFail()
    }

    interface Presenter : IPresenter<LoginContract.View> {
        /**
         * All three arguments are Strings in the order username, password, clientId, so a
         * misordered call still compiles.
         */
        fun login(username: String, password: String, clientId: String)
    }
}
