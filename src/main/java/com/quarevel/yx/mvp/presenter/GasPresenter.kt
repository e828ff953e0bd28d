/*
 * Requests a gas token for the stored customer and forwards the response dat to the view through
 * setGasToken. customerId and token are Preference-backed properties, so each call reads the
 * values saved at that moment rather than values cached in the presenter.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.GasContract
import com.quarevel.yx.mvp.model.GasModel
import com.quarevel.yx.mvp.model.bean.AddrDat
import com.quarevel.yx.mvp.model.bean.AddrParamlist
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.utils.Preference

class GasPresenter : BasePresenter<GasContract.Model, GasContract.View>(), GasContract.Presenter {

    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    override fun createModel(): GasContract.Model? {
        return GasModel()
    }

    override fun requestGasToken() {
        val paramlist = AddrParamlist()
        paramlist.customerId = customerId
        // This request uses an empty ordering string, page 1 and size 20, and the only paramlist
        // field filled here is customerId.
        val dat = AddrDat("", 1, 20, paramlist)
        val rqs = AddrRqs(dat)
        rqs.tok = token
        // A null mModel skips the request and leaves the view untouched.
        mModel?.requestGasToken(rqs)?.request(mModel, mView, false){
            mView?.setGasToken(it.dat)
        }
    }

}
