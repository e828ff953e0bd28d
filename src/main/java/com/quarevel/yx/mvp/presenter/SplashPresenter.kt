/*
 * Builds a fixed first-page banner query for the given type and sends it through SplashModel
 * without a token. The response's dat goes to the view with no check of ret.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.SplashContract
import com.quarevel.yx.mvp.model.SplashModel
import com.quarevel.yx.mvp.model.bean.BannerDat
import com.quarevel.yx.mvp.model.bean.BannerParamlist
import com.quarevel.yx.mvp.model.bean.BannerRqs

class SplashPresenter : BasePresenter<SplashContract.Model, SplashContract.View>(),
    SplashContract.Presenter {

    override fun createModel(): SplashContract.Model? {
        return SplashModel()
    }

    override fun requestBanner(type: Int) {
        val paramlist = BannerParamlist(type)
        // Every call asks for page 1 of size 10 with an empty orderby; only type changes between
        // calls.
        val dat = BannerDat(orderby = "", pageindex = 1, pagesize = 10, paramlist = paramlist)
        val rqs = BannerRqs(dat)
        rqs.cmd = "select"
        rqs.tok = ""
        rqs.ver = "1"
        rqs.src = "1"

        // ret is never checked, so the view gets dat even from a failed response.
        mModel?.requestBanner(rqs)?.request(mModel, mView,isShowDialog = false) {
            mView?.setBanner(it.dat)
        }
    }

}
