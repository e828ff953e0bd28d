/*
 * Handles the VIP screen. It covers benefits, packages, user info, the VIP product list, payment
 * and order submission. Each method follows the same pattern: it wraps caller or preset values in
 * a request object, attaches the stored token where needed, sends the request through the model
 * inside mModel?.run, and forwards the response's dat to a matching view callback. When the model
 * is null, every method silently does nothing.
 */
package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.ext.SUCCESS
import com.quarevel.yx.ext.request
import com.quarevel.yx.mvp.contract.VipContract
import com.quarevel.yx.mvp.model.VipModel
import com.quarevel.yx.mvp.model.bean.BenefitDat
import com.quarevel.yx.mvp.model.bean.BenefitParamlist
import com.quarevel.yx.mvp.model.bean.BenefitRqs
import com.quarevel.yx.mvp.model.bean.Dat
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.Paramlist
import com.quarevel.yx.mvp.model.bean.PayDat
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderDat
import com.quarevel.yx.mvp.model.bean.SubmitOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs
import com.quarevel.yx.mvp.model.bean.UserInfoDat
import com.quarevel.yx.mvp.model.bean.UserInfoParamlist
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VipPackageDat
import com.quarevel.yx.mvp.model.bean.VipPackageParamlist
import com.quarevel.yx.mvp.model.bean.VipPackageRqs
import com.quarevel.yx.utils.Preference

class VipPresenter : BasePresenter<VipContract.Model, VipContract.View>(), VipContract.Presenter {
    /**
     * Read through the Preference delegate when each request is built, so later changes to the
     * stored token apply to the next call.
     */
    private var token by Preference("token", "")

    override fun requestVipBenefit() {
        val paramlist = BenefitParamlist(1)
        val dat = BenefitDat(paramlist)
        // The ordering string is sent as given.
        dat.orderby = "seqIndex asc"
        val rqs = BenefitRqs(dat)
        rqs.tok = token
        mModel?.run {
            // Each request's result is handed to the view unchanged, with no ret check, unlike
            // submitOrder.
            requestVipBenefit(rqs)?.request(mView, false) {
                mView?.setBenefit(it.dat)
            }
        }
    }

    override fun requestVipProducts() {
        val rqs = VipPackageRqs(VipPackageDat(VipPackageParamlist(1)))
        rqs.tok = token
        mModel?.run {
            requestVipPackage(rqs)?.request(mView, false) {
                mView?.setVipPackage(it.dat)
            }
        }
    }

    /**
     * The customer id comes from the caller, unlike VipExchangePresenter, which reads it from
     * preferences.
     */
    override fun getUserInfo(customerId: String) {
        val paramlist = UserInfoParamlist(customerId)
        val rqs = UserInfoRqs(UserInfoDat(paramlist))
        rqs.tok = token
        mModel?.run {
            getUserInfo(rqs)?.request(mView, false) {
                mView?.showUserInfo(it.dat)
            }
        }
    }

    override fun createModel(): VipContract.Model? {
        return VipModel()
    }

    /**
     * Fixes the platform to "viplingqu" and uses an empty ordering, index 1 and 100 where
     * TbPresenter uses 20. This is the only request here without a token.
     */
    override fun requestProducts() {
        val pl = Paramlist()
        pl.platformId = "viplingqu"
        val dat = Dat("", 1, 100, pl)
        mModel?.run {
            requestProducts(HomeProductRqs(dat))?.request(mModel, mView, false) {
                mView?.setProducts(it.dat)
            }
        }
    }

    override fun pay(payParamlist: PayParamlist) {
        val dat = PayDat(payParamlist)
        val rqs = PayRqs(dat)
        rqs.tok = token
        mModel?.run {
            // Both pay and submitOrder pass true to request, whereas the other calls in this class
            // pass false.
            pay(rqs)?.request(mModel, mView, true) {
                mView?.payResult(it.dat)
            }
        }
    }

    override fun submitOrder(submitOrderParamlist: SubmitOrderParamlist) {
        val dat = SubmitOrderDat(submitOrderParamlist)
        val rqs = SubmitOrderRqs(dat)
        rqs.tok = token

        mModel?.run {
            submitOrder(rqs)?.request(mModel, mView, true) {
                // The view always receives dat, with the boolean telling it whether ret equalled
                // SUCCESS.
                if (it.ret == SUCCESS) {
                    mView?.submitOrderResult(true, it.dat)
                } else {
                    mView?.submitOrderResult(false, it.dat)
                }
            }
        }
    }
}
