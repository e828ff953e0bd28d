/*
 * Fetches the help list for HelpContract.Model by passing a HelpRqs to
 * RetrofitHelper.service.getHelpList. The Observable is returned unchanged, so subscribing and
 * threading stay with the caller.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.HelpContract
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class HelpModel : BaseModel(), HelpContract.Model {
    override fun requestHelpList(helpRqs: HelpRqs): Observable<HttpResult<HelpResponseBody>> =
        RetrofitHelper.service.getHelpList(helpRqs)
}
