/*
 * Redeems a VIP code. It combines the code with the stored customer id and token, sends the
 * request through the model, and gives the view only a boolean outcome. Both stored values are
 * read through the Preference delegate each time vipExchange runs, so the values current at call
 * time are used.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.VipExchangeContract
import com.quarevel.yx.mvp.model.VipExchangeModel
import com.quarevel.yx.mvp.model.bean.VipExchangeDat
import com.quarevel.yx.mvp.model.bean.VipExchangeParamlist
import com.quarevel.yx.mvp.model.bean.VipExchangeRqs
import com.quarevel.yx.utils.Preference

class VipExchangePresenter : BasePresenter<VipExchangeContract.Model, VipExchangeContract.View>(),
        VipExchangeContract.Presenter {
    /**
     * Backed by the "token" preference key, with an empty default.
     */
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")
    override fun createModel(): VipExchangeContract.Model? {
        return VipExchangeModel()
    }

    override fun vipExchange(vipcode: String) {
        val paramlist = VipExchangeParamlist()
        paramlist.customerId = customerId
        paramlist.vipcode = vipcode
        val rqs = VipExchangeRqs(VipExchangeDat(paramlist))
        // The token is set on the outer request object, not inside the parameter list.
        rqs.tok = token
        mModel?.run {
            // Unlike TbPresenter, this call passes only the view and the flag to request, not the
            // model.
            vipExchange(rqs)?.request(mView, false) {
                // Any ret other than SUCCESS reports false, and the response data is dropped in
                // both cases.
                if (it.ret == SUCCESS) {
                    mView?.vipExchangeResult(true)
                } else {
                    mView?.vipExchangeResult(false)
                }
            }
        }
    }
}
