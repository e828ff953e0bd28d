/*
 * Product-list data layer on CommonModel that sends a HomeProductRqs to
 * RetrofitHelper.service.getProducts. It returns the Observable of HomeProductResponseBody as is.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.TbContract
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class TbModel : CommonModel(), TbContract.Model {
    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> {
        return RetrofitHelper.service.getProducts(homeProductRqs)
    }
}
