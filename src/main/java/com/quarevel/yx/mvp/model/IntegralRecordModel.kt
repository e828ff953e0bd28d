/*
 * Loads the two record lists of IntegralRecordContract.Model from RetrofitHelper.service. Each
 * Observable is returned unchanged to the caller.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.IntegralRecordContract
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralRecordRes
import com.quarevel.yx.mvp.model.bean.IntegralRecordRqs

import io.reactivex.Observable

class IntegralRecordModel : BaseModel(), IntegralRecordContract.Model {
    override fun requestRecordList(integralRecordRqs: IntegralRecordRqs): Observable<HttpResult<IntegralRecordRes>> =
        RetrofitHelper.service.getIntegralRecordList(integralRecordRqs)

    /**
     * Takes the same IntegralRecordRqs as requestRecordList but calls getGoodsRecordList. It
     * returns a HomeProductResponseBody product page rather than IntegralRecordRes.
     */
    override fun requestGoodsRecord(integralRecordRqs: IntegralRecordRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.getGoodsRecordList(integralRecordRqs)
}
