/*
 * Fetches the city list for LbsContract.Model by passing a CityListRqs to
 * RetrofitHelper.service.getCityList. The resulting Observable is returned unchanged.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.LbsContract
import com.quarevel.yx.mvp.model.bean.CityListRes
import com.quarevel.yx.mvp.model.bean.CityListRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class LbsModel : BaseModel(), LbsContract.Model {
    override fun getCityList(cityListRqs: CityListRqs): Observable<HttpResult<CityListRes>> =
        RetrofitHelper.service.getCityList(cityListRqs)
}
