/*
 * Lists collected products for CollectContract.Model through RetrofitHelper.service. Because it
 * extends CommonModel, it also inherits that class's add, cancel and list collect calls.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.CollectContract
import com.quarevel.yx.mvp.model.bean.CollectedRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class CollectModel : CommonModel(),CollectContract.Model {
    override fun requestProducts(collectedRqs: CollectedRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.getCollectProducts(collectedRqs)
}
