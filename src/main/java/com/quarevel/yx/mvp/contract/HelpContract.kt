/*
 * Defines the help screen's contract: a paged help list fetched with a HelpRqs and delivered as a
 * HelpResponseBody to setHelpList.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface HelpContract {
    interface Model : IModel {
        fun requestHelpList(helpRqs: HelpRqs): Observable<HttpResult<HelpResponseBody>>
    }

    interface View : IView {
        fun setHelpList(helpResponseBody: HelpResponseBody)
    }

    interface Presenter : IPresenter<HelpContract.View> {
        /**
         * The page is an Int and kind is a String, passed in that order.
         */
        fun requestHelpList(pageIndex:Int,kind:String)
    }

}
