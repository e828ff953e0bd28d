/*
 * Runs checkout for an order that also needs one product's details. getProductDetail queries by
 * product id, requestAddr loads the stored customer's addresses, submitOrder sends the order and
 * reports a success flag with the returned dat, and pay sends a payment. Every request wraps its
 * param list in Dat and Rqs envelopes. The product query is the only request that sets no token.
 * Submit and pay pass true for isShowDialog, while the two lookups pass false.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.SubmitVipOrderContract
import com.quarevel.yx.mvp.model.SubmitVipOrderModel
import com.quarevel.yx.mvp.model.bean.AddrDat
import com.quarevel.yx.mvp.model.bean.AddrParamlist
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.mvp.model.bean.PayDat
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderDat
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderRqs
import com.quarevel.yx.utils.Preference

class SubmitVipOrderPresenter : BasePresenter<SubmitVipOrderContract.Model, SubmitVipOrderContract.View>(),
    SubmitVipOrderContract.Presenter {

    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    /**
     * Unlike the pay that takes a type, this one hands only rqs to the model.
     */
    override fun pay(payParamlist: PayParamlist) {
        val dat = PayDat(payParamlist)
        val rqs = PayRqs(dat)
        rqs.tok = token

        mModel?.pay(rqs)?.request(mModel, mView, true) {
            mView?.payResult(it.dat)
        }
    }

    override fun getProductDetail(productID: String) {
        val paramlist = Paramlist()
        paramlist.productId = productID
        // Page 1 of size 20 with an empty orderby; the only filter set is productId.
        val dat = Dat("", 1, 20, paramlist)
        // tok is never assigned here, so the request keeps whatever value HomeProductRqs starts
        // with.
        val rqs=HomeProductRqs(dat)
        mModel?.getProductDetail(rqs)?.request(mModel, mView, false) {
            mView?.setProductDetail(it.dat)
        }
    }

    override fun submitOrder(submitVipOrderParamlist: SubmitVipOrderParamlist) {
        val dat=SubmitVipOrderDat(submitVipOrderParamlist)
        val rqs=SubmitVipOrderRqs(dat)
        rqs.tok=token
        mModel?.submitOrder(rqs)?.request(mModel, mView, true){
            // A failed submission still passes it.dat to the view together with false.
            if(it.ret==SUCCESS){
                mView?.submitOrderResult(true,it.dat)
            }else{
                mView?.submitOrderResult(false, it.dat)
            }
        }
    }

    override fun createModel(): SubmitVipOrderContract.Model? {
        return SubmitVipOrderModel()
    }

    override fun requestAddr() {
        val paramlist = AddrParamlist()
        paramlist.customerId = customerId
        // Page 1 of size 200 with an empty orderby, keyed by the stored customer id.
        val dat = AddrDat("", 1, 200, paramlist)
        val rqs = AddrRqs(dat)
        rqs.tok = token

        mModel?.requestAddr(rqs)?.request(mModel, mView, false) {
            mView?.setAddr(it.dat)
        }

    }

}
