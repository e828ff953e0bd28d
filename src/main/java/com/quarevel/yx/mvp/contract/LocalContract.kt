/*
 * Defines the local screen's contract. The Model fetches categories, banners, paged products and
 * vendors, each as an Observable of HttpResult. Each result has its own setter on the View.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.FactoryCategotyRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.model.bean.VendorRqs
import io.reactivex.Observable

interface LocalContract {
    interface Model : IModel {
        /**
         * Uses the same FactoryCategotyRqs as FactoryContract but yields LocalCategoryRes instead
         * of FactoryCategoryRes.
         */
        fun  requestFactoryCategoty(factoryCategotyRqs: FactoryCategotyRqs): Observable<HttpResult<LocalCategoryRes>>
        fun requestBanner(bannerRqs: BannerRqs): Observable<HttpResult<Banner>>
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
        fun requestVendor(vendorRqs: VendorRqs): Observable<HttpResult<VendorRes>>
    }

    interface View : IView {
        fun setCategory(localCategoryRes: LocalCategoryRes)
        fun setBanner(banners: Banner)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
        fun setVendor(vendorRes: VendorRes)
    }

    interface Presenter : IPresenter<LocalContract.View> {
        fun requestFactoryCategoty()
        fun requestBanner(bannerRqs: BannerRqs)
        /**
         * Follows FactoryContract's order: the item id String first, then the page Int.
         */
        fun requestProducts(itemId: String, pageIndex: Int)
        /**
         * Longitude comes before latitude. Both are Doubles, so swapping them compiles silently
         * and sends the coordinates reversed.
         */
        fun requestVendor(itemId: String,longitude:Double, latitude:Double, pageIndex: Int)
    }

}
