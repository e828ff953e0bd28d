/*
 * Fetches product pages for FindContract.Model by passing a HomeProductRqs to
 * RetrofitHelper.service.getProducts. HomeModel, FactoryModel and LocalModel call the same
 * endpoint.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.FindContract
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class FindModel : BaseModel(),FindContract.Model {

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.getProducts(homeProductRqs)

}
