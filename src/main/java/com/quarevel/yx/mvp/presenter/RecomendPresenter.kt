/*
 * Builds the recommendation-screen requests, sends each through a RecommendModel and chains it
 * into the shared request extension with the model and view. Customer id, token and area code come
 * from Preference delegates when a request is built. Results go to the view through setShareImg or
 * setProducts.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.RecommendContract
import com.quarevel.yx.mvp.model.RecommendModel
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.mvp.model.bean.ShareImgRqs
import com.quarevel.yx.mvp.model.bean.ShareImgeDat
import com.quarevel.yx.mvp.model.bean.ShareImgeParamlist
import com.quarevel.yx.utils.Preference

class RecomendPresenter : BasePresenter<RecommendContract.Model, RecommendContract.View>(), RecommendContract.Presenter {

    /**
     * Each read of these properties calls the Preference delegate for its key.
     */
    private var customerId by Preference("customer_id", "")
    private var token by Preference("token", "")
    private var city_code by Preference("city_code", "")
    private var ad_code by Preference("ad_code", "")


    override fun requestShareImg(productUId: String) {

        val paramItem = ShareImgeParamlist()
        paramItem.customerId = customerId
        paramItem.productUId = productUId

        val data = ShareImgeDat(paramItem)
        val request = ShareImgRqs(data)
        // The token is set on the outer ShareImgRqs, not inside the param list.
        request.tok = token
        // If mModel is null, the safe-call chain stops and nothing is sent.
        mModel?.requestShareImg(request)
                ?.request(mModel, mView, false) {
                    mView?.setShareImg(it.dat)
                }
    }


    override fun createModel(): RecommendContract.Model? {
        return RecommendModel()
    }

    override fun requestProducts(pageindex: Int, orderby: String) {
        val paramlist = Paramlist()
        paramlist.showInSpread = "1"
        paramlist.cityId = ad_code
        // The page size is fixed at 20, with the caller's pageindex and sort order. The list is
        // filtered by showInSpread "1" and by the stored ad_code sent as cityId.
        val data = Dat(orderby,pageindex,20, paramlist)
        val request = HomeProductRqs(data)
        mModel?.requestProducts(request)
                ?.request(mModel, mView, false) {
                    // it.dat reaches the view without any check of ret.
                    mView?.setProducts(it.dat)
                }
    }
}
