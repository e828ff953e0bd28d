/*
 * Binds an invite code to the signed-in customer: it builds a request from the stored customer id
 * and token plus the code passed in, sends it through SettingModel, and tells the view only
 * whether the response's ret equals SUCCESS. mModel and mView come from BasePresenter and are
 * reached with safe calls, so a missing model sends nothing and a missing view gets no result.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.SettingContract
import com.quarevel.yx.mvp.model.SettingModel
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeDat
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeParamlist
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeRqs
import com.quarevel.yx.utils.Preference

class SettingPresenter : BasePresenter<SettingContract.Model, SettingContract.View>(),
    SettingContract.Presenter {

    /**
     * Both Preference-backed values are read when bindInviteCode builds the request, so they carry
     * whatever was last stored under these keys.
     */
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    override fun createModel(): SettingContract.Model? {
        return SettingModel()
    }

    override fun bindInviteCode(upInviteCode: String) {
        val paramlist = UpdateInvitecodeParamlist()
        paramlist.customerId = customerId
        paramlist.upInviteCode = upInviteCode
        val dat = UpdateInvitecodeDat(paramlist)
        val rqs = UpdateInvitecodeRqs(dat)
        rqs.tok = token
        // The third argument is isShowDialog, set false here; any ret other than SUCCESS,
        // including a missing one, is reported to the view as false.
        mModel?.bindInviteCode(rqs)?.request(mModel, mView, false) {
            if (it.ret == SUCCESS) {
                mView?.bindInviteCodeResult(true)
            } else {
                mView?.bindInviteCodeResult(false)
            }
        }
    }

}
