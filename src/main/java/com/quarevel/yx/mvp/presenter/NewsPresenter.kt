/*
 * Sends the message screen's requests: article detail, a message status change and a paged message
 * list. Each builds a paramlist, wraps it in a dat and then an rqs, and passes it through the
 * model call and the request extension. Replies' dat goes to the view, except for changeStatus,
 * which forwards nothing. The token and customer id come from Preference-delegated properties
 * using the same keys as MainPresenter.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.NewsContract
import com.quarevel.yx.mvp.model.NewsModel
import com.quarevel.yx.mvp.model.bean.HelpDat
import com.quarevel.yx.mvp.model.bean.HelpParamlist
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.mvp.model.bean.NewsDat
import com.quarevel.yx.mvp.model.bean.NewsParamlist
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.NewsStatusDat
import com.quarevel.yx.mvp.model.bean.NewsStatusParamlist
import com.quarevel.yx.mvp.model.bean.NewsStatusRqs
import com.quarevel.yx.utils.Preference

class NewsPresenter : BasePresenter<NewsContract.Model, NewsContract.View>(), NewsContract.Presenter {
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    override fun requestAticleDetail(id: String) {
        val paramlist=HelpParamlist()
        paramlist.id=id
        // The detail lookup is keyed only by the article id and, unlike the other two calls,
        // attaches no token.
        val dat=HelpDat("",1,100,paramlist)
        val rqs=HelpRqs(dat)
        mModel?.requestAticleDetail(rqs)?.request(mModel,mView,false){
            mView?.setAticleDetail(it.dat)
        }
    }

    override fun changeStatus(messageId: String) {
        val paramlist=NewsStatusParamlist()
        paramlist.customerId=customerId
        paramlist.messageId=messageId
        // The customer and message ids together identify the message to update.
        val dat=NewsStatusDat("",1,1,paramlist)
        val rqs=NewsStatusRqs(dat)
        rqs.tok=token
        // The success lambda is empty, so the view is not told that the status changed.
        mModel?.changeStatus(rqs)?.request(mModel,mView,false){
        }
    }

    override fun createModel(): NewsContract.Model? {
        return NewsModel()
    }

    override fun requestNewsList(pageIndex: Int, messageId: String) {
        val paramlist=NewsParamlist()
        // No look or push status filter is set here, unlike the list in MainPresenter; an empty
        // messageId lists every message, a given one only that message.
        paramlist.customerId=customerId
        paramlist.messageId=messageId
        // pageIndex passes straight through, and the third argument is 120 here, against 1 in
        // MainPresenter's list request.
        val dat=NewsDat("",pageIndex,120,paramlist)
        val rqs=NewsRqs(dat)
        rqs.tok=token
        mModel?.requestNewsList(rqs)?.request(mModel,mView,false){
            mView?.setNewsList(it.dat)
        }
    }
}
