/*
 * Supplies categories and category product pages for CategoryContract.Model. Each method forwards
 * its request to RetrofitHelper.service and returns the Observable as is.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.CategoryContract
import com.quarevel.yx.mvp.model.bean.CategoryRep
import com.quarevel.yx.mvp.model.bean.CategoryRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class CategoryModel : BaseModel(),CategoryContract.Model {
    /**
     * Products come from getCategoryProducts. This is not the getProducts endpoint that FindModel
     * and HomeModel call with the same HomeProductRqs type.
     */
    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>  =
        RetrofitHelper.service.getCategoryProducts(homeProductRqs)

    override fun requestCategory(categoryRqs: CategoryRqs): Observable<HttpResult<CategoryRep>> =
        RetrofitHelper.service.requestCategory(categoryRqs)
}
