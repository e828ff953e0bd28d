/*
 * Gathers VIP requests: packages, benefits, products, user info, order submission and payment.
 * Each Presenter method takes at most one argument, and each Model method takes a request bean and
 * returns an Observable of HttpResult. The View has one setter per result. Submission and payment
 * reuse the SubmitOrderParamlist, SubmitOrderRqs, PayParamlist and PayRqs types from
 * SubmitOrderContract, though this pay has no type string.
 */
package com.quarevel.yx.mvp.contract

import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IPresenter
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.BenefitRes
import com.quarevel.yx.mvp.model.bean.BenefitRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VipPackageRes
import com.quarevel.yx.mvp.model.bean.VipPackageRqs

import io.reactivex.Observable

interface VipContract {
    interface Presenter : IPresenter<View> {
        /**
         * requestVipProducts is the only presenter method here with no same-named Model method.
         * The Model and View handle the matching data as VipPackageRqs and VipPackageRes.
         */
        fun requestVipProducts()
        fun pay(payParamlist: PayParamlist)
        fun submitOrder(submitOrderParamlist: SubmitOrderParamlist)
        fun getUserInfo(customerId: String)
        /**
         * Takes no arguments here, while Model.requestProducts still needs a HomeProductRqs.
         */
        fun requestProducts()
        fun requestVipBenefit()
    }

    interface Model : IModel {
        fun requestVipPackage(vipPackageRqs: VipPackageRqs): Observable<HttpResult<VipPackageRes>>
        fun pay(payRqs: PayRqs): Observable<HttpResult<PayRes>>
        fun submitOrder(submitOrderRqs: SubmitOrderRqs): Observable<HttpResult<String>>
        fun getUserInfo(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>>
        fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>>
        fun requestVipBenefit(benefitRqs: BenefitRqs): Observable<HttpResult<BenefitRes>>
    }


    interface View : IView {
        fun setVipPackage(res: VipPackageRes)
        fun payResult(payRes: PayRes)
        fun submitOrderResult(isOk: Boolean, orderId: String)
        fun showUserInfo(res: UserInfoBody)
        fun setProducts(baseListResponseBody: HomeProductResponseBody)
        fun setBenefit(res: BenefitRes)
    }
}
