/*
 * Holds the collect calls that several models share. The class is open, and CollectModel and
 * HomeModel extend it to inherit them. Each method forwards its CollectRqs to
 * RetrofitHelper.service and returns the Observable unchanged.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.CommonContract
import com.quarevel.yx.mvp.model.bean.BaseBean
import com.quarevel.yx.mvp.model.bean.CollectRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

open class CommonModel : BaseModel(), CommonContract.Model {
    override fun addCollectProduct(collectRqs: CollectRqs): Observable<HttpResult<BaseBean>> =
        RetrofitHelper.service.addCollectProduct(collectRqs)

    override fun cancelCollectProduct(collectRqs: CollectRqs): Observable<HttpResult<BaseBean>> =
        RetrofitHelper.service.cancelCollectProduct(collectRqs)

    /**
     * Unlike the add and cancel calls, which return BaseBean, this one returns a
     * HomeProductResponseBody product page.
     */
    override fun collectListProduct(collectRqs: CollectRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.collectListProduct(collectRqs)
}
