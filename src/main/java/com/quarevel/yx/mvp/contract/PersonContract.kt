/*
 * Handles logout and user-info lookups. getUserInfo's customer ID string reaches the Model as a
 * UserInfoRqs, and the result goes to the View as a UserInfoBody.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs

import io.reactivex.Observable

interface PersonContract {
    interface Presenter : IPresenter<View> {
        fun logout()
        fun getUserInfo(customerId: String)
    }

    interface Model : IModel {
        /**
         * Logout takes no arguments, and its payload is an untyped HttpResult<Any>, so the view
         * gets only a success flag.
         */
        fun logout(): Observable<HttpResult<Any>>
        fun getUserInfo(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>>
    }

    interface View : IView {
        fun showLogoutSuccess(success: Boolean)
        fun showUserInfo(bean: UserInfoBody)
    }
}
