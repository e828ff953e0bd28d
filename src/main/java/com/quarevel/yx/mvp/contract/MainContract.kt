/*
 * Defines the main screen's contract. The Model updates the client id, logs out, checks the
 * version, fetches the news list and loads user info, each as an Observable of HttpResult. The
 * View has callbacks for the logout outcome, the version, the news list and the user info. There
 * is no View callback for the client-id update.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.EditClientIdRqs
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VersionRep
import com.quarevel.yx.mvp.model.bean.VersionRqs
import io.reactivex.Observable

interface MainContract {
    interface Model : IModel {
        fun editClientId(editClientIdRqs: EditClientIdRqs): Observable<HttpResult<Any>>
        /**
         * Takes no request bean, unlike every other call in this Model.
         */
        fun logout(): Observable<HttpResult<Any>>
        fun getVersion(versionRqs: VersionRqs): Observable<HttpResult<VersionRep>>
        /**
         * Uses the same NewsRqs and HelpResponseBody as NewsContract's news list.
         */
        fun requestNewsList(newsRqs: NewsRqs): Observable<HttpResult<HelpResponseBody>>
        fun getUserInfo(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>>
    }

    interface View : IView {
        fun showLogoutSuccess(success: Boolean)
        fun setVersion(bean:VersionRep)
        fun setNewsList(helpResponseBody: HelpResponseBody)
        fun showUserInfo(bean: UserInfoBody)
    }

    interface Presenter : IPresenter<MainContract.View> {
        fun editClientId(clientId: String)
        fun logout()

        /**
         * The current version is passed as a String. The Model side wraps it in VersionRqs.
         */
        fun getVersion(nowVersion:String)
        fun getUserInfo()
        fun requestNewsList(pageIndex:Int,messageId:String)
    }
}
