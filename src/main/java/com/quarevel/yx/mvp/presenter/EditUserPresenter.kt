/*
 * Sends profile edits, profile lookups and avatar changes for a customer, each wrapped in its
 * request envelope with the stored token, and calls back the view. editUser and editAvatar choose
 * a success or failure view callback by comparing ret with SUCCESS. getUser passes the returned
 * data straight to setUserInfo. Every action is skipped silently when mModel is null.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.EditUserContract
import com.quarevel.yx.mvp.model.EditUserModel
import com.quarevel.yx.mvp.model.bean.EditAvatarDat
import com.quarevel.yx.mvp.model.bean.EditAvatarParamlist
import com.quarevel.yx.mvp.model.bean.EditAvatarRqs
import com.quarevel.yx.mvp.model.bean.EditUserDat
import com.quarevel.yx.mvp.model.bean.EditUserParamlist
import com.quarevel.yx.mvp.model.bean.EditUserRqs
import com.quarevel.yx.mvp.model.bean.UserInfoDat
import com.quarevel.yx.mvp.model.bean.UserInfoParamlist
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.utils.Preference

class EditUserPresenter : BasePresenter<EditUserContract.Model, EditUserContract.View>(),
    EditUserContract.Presenter {

    private var customerId: String by Preference("customer_id", "")
    private var token: String by Preference("token", "")

    override fun createModel(): EditUserContract.Model? {
        return EditUserModel()
    }

    override fun editUser(editUserParamlist: EditUserParamlist) {
        // The caller supplies the whole paramlist, so this method adds only the envelope and
        // token; the stored customerId is not inserted here.
        val rqs = EditUserRqs(EditUserDat("", 0, 10, editUserParamlist))
        rqs.tok = token
        mModel?.apply {
            editUser(rqs)?.request(this, mView, callBack = {
                mView?.apply {
                    // 10000 marks a successful response
                    if (it.ret == SUCCESS) {
                        editUserSuccess()
                    } else {
                        editUserFail()
                    }
                }
            })
        }
    }

    /**
     * The customerId parameter shadows the stored property, so the lookup uses whichever id the
     * caller passes, not the saved one.
     */
    override fun getUser(customerId: String) {
        val paramlist = UserInfoParamlist(customerId)
        val rqs = UserInfoRqs(UserInfoDat(paramlist))
        rqs.tok = token
        mModel?.apply {
            // Uses the other request overload with positional arguments: the view, false, a lambda
            // that forwards it.dat, and an empty lambda, so that second path does nothing here.
            getUser(rqs)?.request(mView, false, {
                mView?.apply {
                    setUserInfo(it.dat)
                }
            }, {})
        }
    }

    override fun editAvatar(avatar: String) {
        val paramlist = EditAvatarParamlist(customerId, avatar)
        val rqs = EditAvatarRqs(EditAvatarDat("", 0, 10, paramlist))
        rqs.tok = token
        mModel?.apply {
            editAvatar(rqs)?.request(this, mView, callBack = {
                mView?.apply {
                    if (it.ret == SUCCESS) {
                        // The view receives it.dat from the response, not the avatar string that
                        // was sent.
                        editAvatarSuccess(it.dat)
                    } else {
                        editAvatarFail()
                    }
                }
            })
        }
    }
}
