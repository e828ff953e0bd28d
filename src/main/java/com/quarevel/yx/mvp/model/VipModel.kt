/*
 * Forwards each VIP-related request object unchanged to the matching method on
 * RetrofitHelper.service and returns that call's Observable of HttpResult as it is. No mapping,
 * caching, retry or thread switching happens here, so whoever subscribes picks the schedulers and
 * unwraps HttpResult itself.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.mvp.contract.VipContract
import com.quarevel.yx.mvp.model.bean.BenefitRes
import com.quarevel.yx.mvp.model.bean.BenefitRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VipPackageRes
import com.quarevel.yx.mvp.model.bean.VipPackageRqs
import io.reactivex.Observable

/**
 * Implements VipContract.Model and declares no fields of its own, so the calls below can be made
 * in any order.
 */
class VipModel : BaseModel(), VipContract.Model {
    override fun requestVipPackage(vipPackageRqs: VipPackageRqs): Observable<HttpResult<VipPackageRes>> {
        return RetrofitHelper.service.getVipPackage(vipPackageRqs)
    }

    override fun requestVipBenefit(benefitRqs: BenefitRqs): Observable<HttpResult<BenefitRes>> {
        return RetrofitHelper.service.getBenefit(benefitRqs)
    }

    override fun requestProducts(homeProductRqs: HomeProductRqs): Observable<HttpResult<HomeProductResponseBody>> {
        return RetrofitHelper.service.getProducts(homeProductRqs)
    }

    override fun getUserInfo(userInfoRqs: UserInfoRqs): Observable<HttpResult<UserInfoBody>> {
        return RetrofitHelper.service.getUserInfo(userInfoRqs)
    }

    override fun pay(payRqs: PayRqs): Observable<HttpResult<PayRes>> {
        return RetrofitHelper.service.pay(payRqs)
    }

    /**
     * Unlike the other calls, the order result arrives as a bare String inside HttpResult instead
     * of a typed body.
     */
    override fun submitOrder(submitOrderRqs: SubmitOrderRqs): Observable<HttpResult<String>> {
        return RetrofitHelper.service.submitOrder(submitOrderRqs)
    }
}
