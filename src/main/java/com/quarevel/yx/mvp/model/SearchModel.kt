/*
 * Search data layer that forwards a HomeProductRqs to RetrofitHelper.service.searchProducts.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.SearchContract
import com.quarevel.yx.mvp.model.bean.HomeProductRqs

class SearchModel : BaseModel(), SearchContract.Model {
    /**
     * No return type is declared, so it is inferred from the service method and follows any change
     * to it.
     */
    override fun searchProducts(homeProductRqs: HomeProductRqs) =
            RetrofitHelper.service.searchProducts(homeProductRqs)
}
