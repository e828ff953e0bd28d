/*
 * Supplies the home contract's banners, menus and product pages, each by forwarding its request to
 * RetrofitHelper.service and returning the Observable unchanged. It extends CommonModel rather
 * than BaseModel directly, so one instance also offers the add, cancel and list collect calls.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.HomeContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.HomeMenuResponseBody
import com.quarevel.yx.mvp.model.bean.HomeMenuRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class HomeModel : CommonModel(), HomeContract.Model {

    override fun requestBanner(bannerRqs: BannerRqs): Observable<HttpResult<Banner>> =
        RetrofitHelper.service.getBanners(bannerRqs)

    override fun requestMenus(menuRqs: HomeMenuRqs): Observable<HttpResult<HomeMenuResponseBody>> =
        RetrofitHelper.service.getMenus(menuRqs)

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> =
        RetrofitHelper.service.getProducts(homeProductRqs)
}
