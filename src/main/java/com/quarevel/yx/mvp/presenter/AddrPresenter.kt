/*
 * Builds address requests for the customer whose id is stored in preferences and hands the server
 * replies to the view. Each method wraps its payload in a Dat object and then an Rqs object. It
 * stamps the stored token on the outer request and sends it through the model with the request
 * extension. Listing passes the returned data to setAddr. Default, add and edit changes all report
 * only a true or false outcome through setEditResult, so the view cannot tell which of them
 * produced it.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.AddrContract
import com.quarevel.yx.mvp.model.AddrModel
import com.quarevel.yx.mvp.model.bean.AddrDat
import com.quarevel.yx.mvp.model.bean.AddrParamlist
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.EditAddrDat
import com.quarevel.yx.mvp.model.bean.EditAddrParamlist
import com.quarevel.yx.mvp.model.bean.EditAddrRqs
import com.quarevel.yx.utils.Preference

class AddrPresenter : BasePresenter<AddrContract.Model, AddrContract.View>(), AddrContract.Presenter {
    /**
     * Both values come through Preference under the keys token and customer_id, and fall back to
     * an empty string when nothing is stored.
     */
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    override fun createModel(): AddrContract.Model? {
        return AddrModel()
    }

    override fun requestAddr() {
        val paramlist = AddrParamlist()
        paramlist.customerId = customerId
        // setDefaultAddr and both editAddr branches build their EditAddrDat with these same "", 1
        // and 200 arguments.
        val dat = AddrDat("", 1, 200, paramlist)
        val rqs = AddrRqs(dat)
        rqs.tok = token
        // If mModel is null, the safe call skips the request and the view receives no callback at
        // all.
        mModel?.requestAddr(rqs)?.request(mModel, mView, false) {
            mView?.setAddr(it.dat)
        }

    }

    override fun setDefaultAddr(editAddrParamlist: EditAddrParamlist) {
        val dat = EditAddrDat("", 1, 200, editAddrParamlist)
        val rqs = EditAddrRqs(dat)
        rqs.tok = token
        mModel?.setDefaultAddr(rqs)?.request(mModel, mView, false) {
            // Only a ret equal to SUCCESS is reported as true; any other code is passed to the
            // view as false.
            if (it.ret == SUCCESS) mView?.setEditResult(true)
            else mView?.setEditResult(false)
        }
    }

    override fun editAddr(editAddrParamlist: EditAddrParamlist) {

        // No id means a new address, otherwise the existing one is updated
        if (editAddrParamlist.id.isNullOrEmpty() || editAddrParamlist.id == "") {
            val dat = EditAddrDat("", 1, 200, editAddrParamlist)
            val rqs = EditAddrRqs(dat)
            rqs.tok = token
            mModel?.addAddr(rqs)?.request(mModel, mView, false) {
                if (it.ret == SUCCESS) mView?.setEditResult(true)
                else mView?.setEditResult(false)
            }
        } else {
            val dat = EditAddrDat("", 1, 200, editAddrParamlist)
            val rqs = EditAddrRqs(dat)
            rqs.tok = token
            mModel?.editAddr(rqs)?.request(mModel, mView, false) {
                if (it.ret == SUCCESS) mView?.setEditResult(true)
                else mView?.setEditResult(false)
            }
        }

    }
}
