/*
 * Forwards avatar edits, profile edits and user-info lookups to RetrofitHelper.service for
 * EditUserContract.Model. Each call returns the service's Observable unchanged.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.EditUserContract
import com.quarevel.yx.mvp.model.bean.BaseBean
import com.quarevel.yx.mvp.model.bean.EditAvatarRqs
import com.quarevel.yx.mvp.model.bean.EditUserRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs

import io.reactivex.Observable

class EditUserModel : BaseModel(), EditUserContract.Model {

    /**
     * The avatar call's payload is a plain String, unlike the BaseBean payload returned by
     * editUser.
     */
    override fun editAvatar(editAvatarRqs: EditAvatarRqs): Observable<HttpResult<String>> =
        RetrofitHelper.service.editAvatar(editAvatarRqs)

    override fun editUser(editUserRqs: EditUserRqs): Observable<HttpResult<BaseBean>> =
        RetrofitHelper.service.editUser(editUserRqs)

    /**
     * The contract method is named getUser, while the service endpoint it calls is getUserInfo.
     */
    override fun getUser(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>> =
        RetrofitHelper.service.getUserInfo(userInfoRqs)

}
