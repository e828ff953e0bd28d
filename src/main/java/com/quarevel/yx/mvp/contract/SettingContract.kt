/*
 * Binds an invite code. The presenter takes the code string, the Model takes an
 * UpdateInvitecodeRqs and returns an Observable of HttpResult<UpdateInvitecodeBody>, and the View
 * learns only whether binding worked.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeBody
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeRqs

import io.reactivex.Observable

interface SettingContract {
    interface Presenter : IPresenter<View> {
        fun bindInviteCode(upInviteCode: String)
    }

    interface Model : IModel {

        fun bindInviteCode(updateInvitecodeRqs: UpdateInvitecodeRqs): Observable<HttpResult<UpdateInvitecodeBody>>
    }

    interface View : IView {
        fun bindInviteCodeResult(isOk:Boolean)

    }
}
