/*
 * Gathers the four data calls of LocalContract.Model: vendor data, local categories, product pages
 * and banners. Each forwards its request to RetrofitHelper.service and returns the Observable
 * unchanged. The product and banner calls reuse the getProducts and getBanners endpoints that
 * HomeModel also calls.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.LocalContract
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

class LocalModel : BaseModel(), LocalContract.Model {
    override fun requestVendor(vendorRqs: VendorRqs): Observable<HttpResult<VendorRes>> =
        RetrofitHelper.service.getVendor(vendorRqs)

    /**
     * This shares its name and request type with FactoryModel's method, but it calls
     * getLocalCategoty and yields LocalCategoryRes. The two results are therefore not
     * interchangeable.
     */
    override fun requestFactoryCategoty(factoryCategotyRqs: FactoryCategotyRqs): Observable<HttpResult<LocalCategoryRes>> =
        RetrofitHelper.service.getLocalCategoty(factoryCategotyRqs)

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.getProducts(homeProductRqs)

    override fun requestBanner(bannerRqs: BannerRqs): Observable<HttpResult<Banner>> =
        RetrofitHelper.service.getBanners(bannerRqs)

}
