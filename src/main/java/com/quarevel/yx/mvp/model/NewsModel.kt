/*
 * News data layer: each method forwards its request bean to one RetrofitHelper.service endpoint
 * and returns that Observable as is, keeping no state between calls.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.NewsContract
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.NewsStatusRqs

import io.reactivex.Observable

class NewsModel : BaseModel(), NewsContract.Model {

    override fun changeStatus(newsStatus: NewsStatusRqs): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.changeNewsStatus(newsStatus)
    }

    override fun requestNewsList(newsRqs: NewsRqs): Observable<HttpResult<HelpResponseBody>> {
        return RetrofitHelper.service.getNewsList(newsRqs)
    }

    /**
     * The article-detail request goes to the getHelpList endpoint with a HelpRqs, and it yields
     * the same HelpResponseBody type as the news list.
     */
    override fun requestAticleDetail(helpRqs: HelpRqs): Observable<HttpResult<HelpResponseBody>> {
        return RetrofitHelper.service.getHelpList(helpRqs)
    }
}
