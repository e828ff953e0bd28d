/*
 * Drives the home screen by loading banners, menu entries and home products. Each of these goes
 * through its own model call, whose result is handed to the matching view setter. requestHomeData
 * issues the three requests in sequence: banners first, then menus, then product page 1. Unlike
 * the other presenters here, it extends CommonPresenter, with HomeModel supplied by createModel.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.HomeContract
import com.quarevel.yx.mvp.model.HomeModel
import com.quarevel.yx.mvp.model.bean.BannerDat
import com.quarevel.yx.mvp.model.bean.BannerParamlist
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeMenuDat
import com.quarevel.yx.mvp.model.bean.HomeMenuParamlist
import com.quarevel.yx.mvp.model.bean.HomeMenuRqs
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist

class HomePresenter : CommonPresenter<HomeContract.Model, HomeContract.View>(), HomeContract.Presenter {

    override fun createModel(): HomeContract.Model? {
        return HomeModel()
    }

    /**
     * requestBanner and requestMenus send whatever request object they are given, so the caller
     * chooses paging and fields.
     */
    override fun requestBanner(bannerRqs: BannerRqs) {
        mModel?.requestBanner(bannerRqs)?.request(mModel, mView, false){
            mView?.setBanner(it.dat)
        }
    }

    override fun requestMenus(menuRqs: HomeMenuRqs) {
        mModel?.requestMenus(menuRqs)?.request(mModel, mView, false){
            mView?.setMenus(it.dat)
        }
    }

    /**
     * requestHomeData loads page 1.
     */
    override fun requestProducts(pageIndex: Int) {
        val paramlist = Paramlist()
        paramlist.showInHome = "1"
        // Products are filtered by showInHome "1" and ordered by "coupon_amount desc" at 20 per
        // page. The page size matches FindPresenter, but the filter and ordering differ.
        val dat = Dat("coupon_amount desc", pageIndex, 20, paramlist)
        val rqs = HomeProductRqs(dat)
        mModel?.requestProducts(rqs)?.request(mModel, mView, false){
            mView?.setProducts(it.dat)
        }
    }

    override fun requestHomeData() {
        // The banner query is BannerParamlist(1) with an empty ordering, page 1 and up to 10
        // entries. cmd, tok, ver and src are then set on the banner request before it is sent.
        val paramlistBanner = BannerParamlist(1)
        val datBanner = BannerDat("", 1, 10, paramlistBanner)
        val rqsBanner = BannerRqs(datBanner)
        rqsBanner.cmd = "select"
        rqsBanner.tok = ""
        rqsBanner.ver = "1"
        rqsBanner.src = "1"
        requestBanner(rqsBanner)

        val paramlistMenu = HomeMenuParamlist()
        // Menus load as a single page of up to 50 entries sorted by "seqIndex asc".
        val datMenu = HomeMenuDat("seqIndex asc", 1, 50, paramlistMenu)
        val rqsMenu = HomeMenuRqs(datMenu)
        rqsBanner.cmd = "select"
        rqsBanner.tok = ""
        rqsBanner.ver = "1"
        rqsBanner.src = "1"
        requestMenus(rqsMenu)

        requestProducts(1)
    }

}
