/*
 * Password-reset data layer whose two methods forward to RetrofitHelper.service without keeping
 * state. One requests a verification code through the same getVerifyCode endpoint RegisterModel
 * uses, and the other performs the reset itself.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.ResetpwContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.RegisterRqs
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.model.bean.VerifyCodeRqs

import io.reactivex.Observable

class ResetModel : BaseModel(), ResetpwContract.Model {
    /**
     * Identical in body to RegisterModel.requestVerifyCode, so both flows share one
     * verification-code endpoint.
     */
    override fun requestVerifyCode(verifyCodeRqs: VerifyCodeRqs):
            Observable<HttpResult<VerifyCodeRep>> =
            RetrofitHelper.service.getVerifyCode(verifyCodeRqs)

    /**
     * This sends the RegisterRqs to resetPw and returns a String rather than LoginData.
     */
    override fun resetPassword(registerRqs: RegisterRqs): Observable<HttpResult<String>> =
            RetrofitHelper.service.resetPw(registerRqs)
}
