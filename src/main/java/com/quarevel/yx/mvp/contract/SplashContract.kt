/*
 * Requests a banner by numeric type. The Model takes a BannerRqs and returns an Observable of
 * HttpResult<Banner>, and the View receives a single Banner object.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.HttpResult

import io.reactivex.Observable

interface SplashContract {
    interface Model : IModel {
        fun requestBanner(bannerRqs: BannerRqs): Observable<HttpResult<Banner>>
    }

    interface Presenter : IPresenter<View> {
        fun requestBanner(type: Int)
    }

    interface View : IView {
        fun setBanner(banners: Banner)
    }
}
