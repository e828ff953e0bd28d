/*
 * Defines the news contract. The Model fetches a paged message list, changes a message's status
 * and fetches one article. The list and the article both arrive as HelpResponseBody, through
 * separate View setters.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.NewsStatusRqs
import io.reactivex.Observable

interface NewsContract {
    interface Model : IModel {
        fun requestNewsList(newsRqs: NewsRqs): Observable<HttpResult<HelpResponseBody>>
        /**
         * Yields HttpResult<Any>, and the View has no callback for it.
         */
        fun changeStatus(newsStatus: NewsStatusRqs): Observable<HttpResult<Any>>
        /**
         * Takes a HelpRqs, the help screen's request type, and returns the same body type as the
         * list call.
         */
        fun requestAticleDetail(helpRqs: HelpRqs): Observable<HttpResult<HelpResponseBody>>
    }

    interface View : IView {
        fun setNewsList(helpResponseBody: HelpResponseBody)
        fun setAticleDetail(helpResponseBody: HelpResponseBody)
    }

    interface Presenter : IPresenter<NewsContract.View> {
        fun requestNewsList(pageIndex:Int,messageId:String)
        /**
         * The same messageId String names the message for both the status change and
         * requestNewsList.
         */
        fun changeStatus(messageId: String)
        fun requestAticleDetail(id: String)
    }

}
