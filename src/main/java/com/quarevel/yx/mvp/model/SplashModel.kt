/*
 * Splash-screen data layer that fetches banner data by passing a BannerRqs to
 * RetrofitHelper.service.getBanners. The result is a single Banner body inside HttpResult,
 * returned without subscribing.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.SplashContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

class SplashModel : BaseModel(), SplashContract.Model {
    override fun requestBanner(bannerRqs: BannerRqs): Observable<HttpResult<Banner>> {
        return RetrofitHelper.service.getBanners(bannerRqs)
    }
}
