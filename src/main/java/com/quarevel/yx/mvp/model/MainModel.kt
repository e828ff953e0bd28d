/*
 * Main-screen data layer: each method hands its request bean straight to RetrofitHelper.service
 * and returns that Observable of HttpResult unchanged, adding no caching, mapping, threading or
 * error handling. Subscribing and scheduling are left to the caller behind MainContract. No state
 * is shared, so the calls need no order.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.MainContract
import com.quarevel.yx.mvp.model.bean.EditClientIdRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VersionRep
import com.quarevel.yx.mvp.model.bean.VersionRqs

import io.reactivex.Observable

class MainModel : BaseModel(), MainContract.Model {

    override fun logout(): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.logout()
    }

    /**
     * The return type is inferred from service.getNewsList, so a change to that signature changes
     * this override's type with no edit here.
     */
    override fun requestNewsList(newsRqs: NewsRqs) = RetrofitHelper.service.getNewsList(newsRqs)

    override fun getVersion(versionRqs: VersionRqs): Observable<HttpResult<VersionRep>> {
        return RetrofitHelper.service.getVersion(versionRqs)
    }

    override fun getUserInfo(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>> {
        return RetrofitHelper.service.getUserInfo(userInfoRqs)
    }

    override fun editClientId(editClientIdRqs: EditClientIdRqs): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.editClientId(editClientIdRqs)
    }
}
