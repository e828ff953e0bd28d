/*
 * Builds product-collection requests from the stored customer id and token plus the caller's
 * product id. It sends them through the model's request extension and reports the outcome to the
 * view. Each of the three actions fills a CollectParamlist, wraps it as
 * CollectRqs(CollectDat(...)), sets tok, then calls the matching model method. If mModel is null,
 * nothing is sent and the view hears nothing. The class is open and generic over model and view so
 * that other presenters can inherit these collection actions.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.CommonContract
import com.quarevel.yx.mvp.model.bean.CollectDat
import com.quarevel.yx.mvp.model.bean.CollectParamlist
import com.quarevel.yx.mvp.model.bean.CollectRqs
import com.quarevel.yx.utils.Preference

open class CommonPresenter<M : CommonContract.Model, V : CommonContract.View> : BasePresenter<M, V>(),
    CommonContract.Presenter<V> {

    /**
     * Delegated property: every read of customerId or token calls into the Preference delegate,
     * which happens here while each request is being built.
     */
    private var customerId: String  by Preference("customer_id", "")
    private var token: String  by Preference("token", "")

    override fun collectListProduct(productUId: String) {
        val paramlist = CollectParamlist()
        paramlist.customerId = customerId
        paramlist.productUId = productUId
        val rqs = CollectRqs(CollectDat(paramlist))
        rqs.tok = token
        mModel?.apply {
            // The list is not checked: showCollectListProduct gets it.dat whatever ret holds.
            collectListProduct(rqs)?.request(mModel, mView, callBack = {
                mView?.apply {
                    showCollectListProduct(it.dat)
                }
            })
        }
    }

    override fun addCollectProduct(productUId: String, specsId: String) {
        val paramlist = CollectParamlist()
        paramlist.customerId = customerId
        paramlist.productUId = productUId
        paramlist.specsId = specsId
        val rqs = CollectRqs(CollectDat(paramlist))
        rqs.tok = token
        mModel?.apply {
            addCollectProduct(rqs)?.request(mModel, mView, callBack = {
                // 10000 marks a successful response
                if (it.ret == SUCCESS) {
                    mView?.apply {
                        showCollectSuccess(true)

                    }
                } else {
                    // Any ret other than SUCCESS reports false, and the view is not told which
                    // code came back.
                    mView?.apply {
                        showCollectSuccess(false)
                    }
                }
            })
        }
    }

    /**
     * Unlike addCollectProduct, no specsId is sent.
     */
    override fun cancelCollectProduct(productUId: String) {
        val paramlist = CollectParamlist()
        paramlist.customerId = customerId
        paramlist.productUId = productUId
        val rqs = CollectRqs(CollectDat(paramlist))
        rqs.tok = token
        mModel?.apply {
            cancelCollectProduct(rqs)?.request(mModel, mView, callBack = {
                if (it.ret == SUCCESS) {
                    mView?.apply {
                        showCancelCollectSuccess(true)

                    }
                } else {
                    mView?.apply {
                        showCancelCollectSuccess(false)
                    }
                }
            })
        }

    }
}
