/*
 * Settings data layer that forwards an invite-code binding request to RetrofitHelper.service. It
 * returns the Observable of HttpResult carrying an UpdateInvitecodeBody, unchanged.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.SettingContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeBody
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeRqs

import io.reactivex.Observable

class SettingModel : BaseModel(),SettingContract.Model {

    override fun bindInviteCode(updateInvitecodeRqs: UpdateInvitecodeRqs): Observable<HttpResult<UpdateInvitecodeBody>> {
        return RetrofitHelper.service.bindInviteCode(updateInvitecodeRqs);
    }

}
