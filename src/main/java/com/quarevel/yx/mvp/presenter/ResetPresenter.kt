/*
 * Runs the password-reset flow through ResetModel and reuses the registration request types. The
 * reset uses RegisterParamlist, RegisterDat and RegisterRqs, and the verification code uses the
 * VerifyCode types. Each callback checks ret against SUCCESS and calls the view's matching success
 * or failure method.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.ResetpwContract
import com.quarevel.yx.mvp.model.ResetModel
import com.quarevel.yx.mvp.model.bean.RegisterDat
import com.quarevel.yx.mvp.model.bean.RegisterParamlist
import com.quarevel.yx.mvp.model.bean.RegisterRqs
import com.quarevel.yx.mvp.model.bean.VerifyCodeDat
import com.quarevel.yx.mvp.model.bean.VerifyCodeParamlist
import com.quarevel.yx.mvp.model.bean.VerifyCodeRqs
import com.quarevel.yx.utils.CommonUtil

class ResetPresenter : BasePresenter<ResetpwContract.Model, ResetpwContract.View>(), ResetpwContract.Presenter {
    override fun createModel(): ResetpwContract.Model? {
        return ResetModel()
    }

    override fun resetPassword(username: String, password: String, code: String) {
        val item = RegisterParamlist(username, CommonUtil.encodeMD5(password))
        // The SMS code goes into smsCode here, while registration fills code instead.
        item.smsCode = code
        val data = RegisterDat("", 0, 10, item)
        val request = RegisterRqs(data)
        mModel?.resetPassword(request)
                ?.request(mModel, mView) {
                    if (it.ret == SUCCESS) {
                        // The view always gets a constant true here; the response's dat is not
                        // used.
                        mView?.resetSuccess(true)
                    } else {
                        mView?.resetFail()
                    }
                }
    }

    override fun getVerifyCode(phone: String) {
        // This matches RegisterPresenter's code request except that the third field is "2".
        val item = VerifyCodeParamlist(phone, CommonUtil.encodeMD5(phone + "+@#&*"), "2")
        val data = VerifyCodeDat("", 0, 10, item)
        val request =VerifyCodeRqs(data)
        mModel?.requestVerifyCode(request)
                ?.request(mModel, mView) {

                    if (it.ret != SUCCESS) {
                        mView?.requestVerifyCodeFail()
                    } else {
                        // dat is passed on only when ret equals SUCCESS.
                        mView?.requestVerifyCodeSuccess(it.dat)
                    }


                }
    }
}
