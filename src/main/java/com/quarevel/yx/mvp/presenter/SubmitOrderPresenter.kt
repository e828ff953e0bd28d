/*
 * Runs checkout for an order. requestAddr loads the stored customer's addresses, submitOrder sends
 * an order and reports a success flag with the returned dat, and pay sends a payment request. Each
 * method wraps its param list in Dat and Rqs envelopes and stamps the stored token onto the
 * request. Submit and pay pass true for isShowDialog, while the address lookup passes false.
 * Nothing here enforces an order between these calls.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.SubmitOrderContract
import com.quarevel.yx.mvp.model.SubmitOrderModel
import com.quarevel.yx.mvp.model.bean.AddrDat
import com.quarevel.yx.mvp.model.bean.AddrParamlist
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.PayDat
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderDat
import com.quarevel.yx.mvp.model.bean.SubmitOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs
import com.quarevel.yx.utils.Preference

class SubmitOrderPresenter : BasePresenter<SubmitOrderContract.Model, SubmitOrderContract.View>(),
    SubmitOrderContract.Presenter {

    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    /**
     * type is not written into the request body; it goes to the model's pay alongside rqs.
     */
    override fun pay(payParamlist: PayParamlist, type: String) {
        val dat = PayDat(payParamlist)
        val rqs = PayRqs(dat)
        rqs.tok = token

        mModel?.pay(rqs, type)?.request(mModel, mView, true) {
            mView?.payResult(it.dat)
        }
    }

    override fun submitOrder(submitOrderParamlist: SubmitOrderParamlist) {
        val dat = SubmitOrderDat(submitOrderParamlist)
        val rqs = SubmitOrderRqs(dat)
        rqs.tok = token

        mModel?.submitOrder(rqs)?.request(mModel, mView, true) {
            // Both branches pass it.dat, so the view must also handle the dat of a failed
            // submission.
            if (it.ret == SUCCESS) {
                mView?.submitOrderResult(true, it.dat)
            } else {
                mView?.submitOrderResult(false, it.dat)
            }
        }
    }

    override fun createModel(): SubmitOrderContract.Model? {
        return SubmitOrderModel()
    }

    override fun requestAddr() {
        val paramlist = AddrParamlist()
        paramlist.customerId = customerId
        // Page 1 of size 200 with an empty orderby, filtered only by the stored customer id.
        val dat = AddrDat("", 1, 200, paramlist)
        val rqs = AddrRqs(dat)
        rqs.tok = token

        mModel?.requestAddr(rqs)?.request(mModel, mView, false) {
            mView?.setAddr(it.dat)
        }
    }

}
