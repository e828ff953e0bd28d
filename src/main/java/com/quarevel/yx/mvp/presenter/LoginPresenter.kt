/*
 * Sends a login request and reports the returned data to the view through loginSuccess.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.LoginContract
import com.quarevel.yx.mvp.model.LoginModel
import com.quarevel.yx.mvp.model.bean.LoginDat
import com.quarevel.yx.mvp.model.bean.LoginParamlist
import com.quarevel.yx.mvp.model.bean.LoginRqs
import com.quarevel.yx.utils.CommonUtil

class LoginPresenter : BasePresenter<LoginContract.Model, LoginContract.View>(), LoginContract.Presenter {
    override fun createModel(): LoginContract.Model? {
        return LoginModel()
    }

    override fun login(username: String, password: String, clientId: String) {
        // The password is passed through CommonUtil.encodeMD5 before it enters the request, so the
        // plain text is never stored in LoginParamlist.
        val loginParamlist = LoginParamlist(username, CommonUtil.encodeMD5(password))
        loginParamlist.clientId = clientId
        val rqs = LoginRqs(LoginDat(loginParamlist))
        // Unlike the other calls in these presenters, this one leaves the third argument of
        // request at its default.
        mModel?.login(rqs)?.request(mModel, mView){
            mView?.loginSuccess(it.dat)
        }
    }
}
