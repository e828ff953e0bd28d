/*
 * Drives a listing screen through four independent requests: products by seller, factory
 * categories, banners and nearby vendors. Each request builds its paramlist and Dat wrapper and
 * sends it through the matching model call and the request extension. It then hands it.dat to a
 * separate view setter, so the calls can run in any order. Only requestVendor reads stored state,
 * which is the ad_code preference.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.LocalContract
import com.quarevel.yx.mvp.model.LocalModel
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.FactoryCategotyDat
import com.quarevel.yx.mvp.model.bean.FactoryCategotyParamlist
import com.quarevel.yx.mvp.model.bean.FactoryCategotyRqs
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.mvp.model.bean.VendorDat
import com.quarevel.yx.mvp.model.bean.VendorParamlist
import com.quarevel.yx.mvp.model.bean.VendorRqs
import com.quarevel.yx.utils.Preference

class LocalPresenter : BasePresenter<LocalContract.Model, LocalContract.View>(), LocalContract.Presenter {
    private var token: String by Preference("token", "")
    private var ad_code: String by Preference("ad_code", "")
    override fun requestProducts(mateId: String, pageIndex: Int) {
        val paramlist = Paramlist()
        // mateId is sent as seller_id. Pages hold 20 items, and no token is attached.
        paramlist.seller_id = mateId
        val dat = Dat("", pageIndex, 20, paramlist)
        val rqs = HomeProductRqs(dat)
        mModel?.requestProducts(rqs)?.request(mModel, mView, false) {
            mView?.setProducts(it.dat)
        }
    }

    override fun requestFactoryCategoty() {
        val paramlist = FactoryCategotyParamlist()
        // Every filter is fixed, so repeated calls send identical requests sorted by seqIndex in
        // ascending order.
        paramlist.status = "1"
        paramlist.platformId = "bdgx"
        paramlist.mtype = "5"
        val dat = FactoryCategotyDat(paramlist)
        dat.orderby = "seqIndex asc"
        val rqs = FactoryCategotyRqs(dat)
        mModel?.requestFactoryCategoty(rqs)?.request(mModel, mView, false) {
            mView?.setCategory(it.dat)
        }
    }

    /**
     * The caller builds the banner request, and it is forwarded unchanged.
     */
    override fun requestBanner(bannerRqs: BannerRqs) {
        mModel?.requestBanner(bannerRqs)?.request(mModel, mView, false) {
            mView?.setBanner(it.dat)
        }
    }

    override fun requestVendor(mateId: String, longitude: Double, latitude: Double, pageIndex: Int) {
        val paramlist = VendorParamlist()
        paramlist.mateId = mateId
        paramlist.kind = "2"
        // Coordinates are sent as Double.toString text, so 30.25 becomes "30.25".
        paramlist.latitude = latitude.toString()
        paramlist.longitude = longitude.toString()
        // cityId is the ad_code value read through Preference rather than a parameter, so callers
        // cannot choose the city here.
        paramlist.cityId = ad_code
        val dat = VendorDat(paramlist)
        dat.orderby = "distance"
        // Paging is set on the Dat, not on the paramlist, and results are ordered by distance.
        dat.pageindex = pageIndex
        val rqs = VendorRqs(dat)
        mModel?.requestVendor(rqs)?.request(mModel, mView, false) {
            mView?.setVendor(it.dat)
        }
    }

    override fun createModel(): LocalContract.Model? {
        return LocalModel()
    }

}
