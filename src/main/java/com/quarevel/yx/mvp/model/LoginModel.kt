/*
 * Performs login for LoginContract.Model by sending a LoginRqs to RetrofitHelper.service.login.
 * The HttpResult<LoginData> Observable is returned unchanged, leaving subscription and error
 * handling to the caller.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.LoginContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.model.bean.LoginRqs

import io.reactivex.Observable

class LoginModel : BaseModel(), LoginContract.Model {
    override fun login(loginRqs: LoginRqs): Observable<HttpResult<LoginData>> =
        RetrofitHelper.service.login(loginRqs)
}
