/*
 * Profile-screen data layer that forwards logout and user-info requests to RetrofitHelper.service
 * and returns its Observables untouched. Both calls go to the same endpoints that MainModel uses.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.PersonContract
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs

import io.reactivex.Observable

class PersonModel : BaseModel(), PersonContract.Model {
    override fun logout(): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.logout()
    }

    override fun getUserInfo(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>> {
        return RetrofitHelper.service.getUserInfo(userInfoRqs)
    }
}
