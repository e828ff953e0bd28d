/*
 * Product-detail data layer built on CommonModel rather than BaseModel. It forwards integral
 * change, integral check, product detail, share image and product list requests to
 * RetrofitHelper.service and returns each Observable without transforming it. No state is held, so
 * the calls may come in any order.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.ProductDetailContract
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralChangeRqs
import com.quarevel.yx.mvp.model.bean.IntegralCheckRes
import com.quarevel.yx.mvp.model.bean.ShareImgRqs

import io.reactivex.Observable

class ProductDetailModel : CommonModel(), ProductDetailContract.Model {
    override fun integralChange(integralChangeRqs: IntegralChangeRqs): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.integralChange(integralChangeRqs)
    }

    /**
     * Takes the same IntegralChangeRqs bean as integralChange but goes to a separate endpoint. It
     * returns an IntegralCheckRes body instead of Any.
     */
    override fun integralCheck(integralChangeRqs: IntegralChangeRqs): Observable<HttpResult<IntegralCheckRes>> {
        return RetrofitHelper.service.integralCheck(integralChangeRqs)
    }

    override fun getProductDetail(homeProductRqs: HomeProductRqs): Observable<HttpResult<FactoryProductDetailRes>> {
        return RetrofitHelper.service.getProductDetail(homeProductRqs)
    }

    override fun requestShareImg(shareImgRqs: ShareImgRqs): Observable<HttpResult<String>> =
            RetrofitHelper.service.getShareImg(shareImgRqs)

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> {
        return RetrofitHelper.service.getProducts(homeProductRqs)
    }
}
