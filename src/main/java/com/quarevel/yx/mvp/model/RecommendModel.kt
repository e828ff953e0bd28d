/*
 * Recommendation data layer on CommonModel that forwards share-image and product-list requests to
 * RetrofitHelper.service. These are the same endpoints ProductDetailModel uses, and TbModel uses
 * the same one for products.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.RecommendContract
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.ShareImgRqs

import io.reactivex.Observable

class RecommendModel : CommonModel(), RecommendContract.Model {
    /**
     * The share image comes back as a String inside HttpResult.
     */
    override fun requestShareImg(shareImgRqs: ShareImgRqs): Observable<HttpResult<String>> =
            RetrofitHelper.service.getShareImg(shareImgRqs)

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> {
        return RetrofitHelper.service.getProducts(homeProductRqs)
    }
}
