/*
 * Defines the home screen's contract on top of CommonContract. Home Model, View and Presenter
 * inherit the collect calls and callbacks. They add banner, menu and product requests, a combined
 * requestHomeData, and a scrollToTop hook on the View.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.HomeMenuResponseBody
import com.quarevel.yx.mvp.model.bean.HomeMenuRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import io.reactivex.Observable

interface HomeContract {
    interface Model : CommonContract.Model {
        fun requestBanner(bannerRqs: BannerRqs): Observable<HttpResult<Banner>>
        fun requestMenus(menuRqs: HomeMenuRqs): Observable<HttpResult<HomeMenuResponseBody>>
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
    }

    interface View : CommonContract.View {
        fun scrollToTop()
        fun setBanner(banners: Banner)
        fun setMenus(homeMenu: HomeMenuResponseBody)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
    }

    /**
     * The View in the type argument resolves to HomeContract.View, the nested type, not
     * CommonContract.View. So the inherited collect calls bind to the home View.
     */
    interface Presenter : CommonContract.Presenter<View> {
        fun requestBanner(bannerRqs: BannerRqs)
        /**
         * Takes no arguments, unlike requestBanner and requestMenus, which take their request
         * beans directly.
         */
        fun requestHomeData()
        fun requestMenus(menuRqs: HomeMenuRqs)
        /**
         * Takes only pageIndex, with no category id, unlike the other product requests.
         */
        fun requestProducts(pageIndex: Int)
    }

}
