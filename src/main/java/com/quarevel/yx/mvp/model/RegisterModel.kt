/*
 * Registration data layer: one method requests a verification code and the other submits a
 * RegisterRqs, each returning the RetrofitHelper.service Observable directly.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.RegisterContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.model.bean.RegisterRqs
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.model.bean.VerifyCodeRqs

import io.reactivex.Observable

class RegisterModel : BaseModel(), RegisterContract.Model {
    /**
     * A successful register call yields LoginData, whereas ResetModel sends the same RegisterRqs
     * type to resetPw and gets back a String.
     */
    override fun register(registerRqs: RegisterRqs): Observable<HttpResult<LoginData>> =
            RetrofitHelper.service.register(registerRqs)

    override fun requestVerifyCode(verifyCodeRqs: VerifyCodeRqs):
            Observable<HttpResult<VerifyCodeRep>> =
            RetrofitHelper.service.getVerifyCode(verifyCodeRqs)
}
