/*
 * Supplies factory categories and product pages for FactoryContract.Model. Each call forwards its
 * request to RetrofitHelper.service and returns the Observable unchanged.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.FactoryContract
import com.quarevel.yx.mvp.model.bean.FactoryCategoryRes
import com.quarevel.yx.mvp.model.bean.FactoryCategotyRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class FactoryModel : BaseModel(),FactoryContract.Model {
    /**
     * Forwards to getFactoryCategoty and yields FactoryCategoryRes. LocalModel sends the same
     * FactoryCategotyRqs type to a different endpoint that returns a different result type.
     */
    override fun requestFactoryCategoty(factoryCategotyRqs: FactoryCategotyRqs): Observable<HttpResult<FactoryCategoryRes>> =
        RetrofitHelper.service.getFactoryCategoty(factoryCategotyRqs)

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.getProducts(homeProductRqs)

}
