/*
 * Drives product detail on top of CommonContract, because each of the three interfaces extends its
 * CommonContract counterpart. On that base it adds share-image, product-list, detail and integral
 * calls. Presenter methods take a single ID string, the Model takes a request bean and returns an
 * Observable of HttpResult, and the View gets each payload through a matching setter.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralChangeRqs
import com.quarevel.yx.mvp.model.bean.IntegralCheckRes
import com.quarevel.yx.mvp.model.bean.ShareImgRqs

import io.reactivex.Observable

interface ProductDetailContract {
    interface Model : CommonContract.Model {

        fun requestShareImg(shareImgRqs: ShareImgRqs): Observable<HttpResult<String>>

        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>

        /**
         * The detail and product-list requests share HomeProductRqs but return different payloads.
         */
        fun getProductDetail(homeProductRqs: HomeProductRqs): Observable<HttpResult<FactoryProductDetailRes>>

        /**
         * Check and change take the same IntegralChangeRqs. The check returns an IntegralCheckRes,
         * while the change returns an untyped HttpResult<Any> that the View sees only as the
         * Boolean in setIntegralChange.
         */
        fun integralCheck(integralChangeRqs: IntegralChangeRqs): Observable<HttpResult<IntegralCheckRes>>

        fun integralChange(integralChangeRqs: IntegralChangeRqs): Observable<HttpResult<Any>>
    }

    interface Presenter : CommonContract.Presenter<View> {
        fun getProductDetail(productID: String)

        fun getProduct(id: String)

        /**
         * The share image and integral calls are keyed by a product UId, while the detail call
         * takes a product ID.
         */
        fun requestShareImg(productUId: String)
        fun integralCheck(productUId: String)
        fun integralChange(productUId: String)
    }

    interface View : CommonContract.View {
        fun setShareImg(img: String)

        fun setProducts(baseListResponseBody: HomeProductResponseBody)

        fun setProductDetail(factoryProductDetailRes: FactoryProductDetailRes)
        fun setIntegralCheck(integralCheckRes: IntegralCheckRes)
        fun setIntegralChange(isOk: Boolean)

    }
}
