/*
 * Defines the user-profile editing contract. The Model loads a user, saves edits and uploads an
 * avatar, each as an Observable of HttpResult. The View gets the loaded UserInfoBody, plus
 * separate success and fail callbacks for profile edits and for avatar changes.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.BaseBean
import com.quarevel.yx.mvp.model.bean.EditAvatarRqs
import com.quarevel.yx.mvp.model.bean.EditUserParamlist
import com.quarevel.yx.mvp.model.bean.EditUserRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import io.reactivex.Observable

interface EditUserContract {
    interface Model : IModel {
        fun getUser(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>>
        fun editUser(editUserRqs: EditUserRqs): Observable<HttpResult<BaseBean>>
        /**
         * The avatar upload yields an HttpResult<String>, and editAvatarSuccess receives a String,
         * unlike editUser's HttpResult<BaseBean>.
         */
        fun editAvatar(editAvatarRqs: EditAvatarRqs): Observable<HttpResult<String>>
    }
    interface View : IView {
        fun editUserSuccess()
        fun editUserFail()
        fun setUserInfo(bean: UserInfoBody)
        fun editAvatarSuccess(data: String)
        fun editAvatarFail()
    }

    interface Presenter : IPresenter<EditUserContract.View> {
        fun getUser(customerId: String)
        fun editUser(editUserParamlist: EditUserParamlist)
        /**
         * The avatar is passed as a plain String. The Model side wraps it in EditAvatarRqs.
         */
        fun editAvatar(avatar: String)
    }
}
