package com.quarevel.yx.api

import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.AddrRqs
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.BaseBean
import com.quarevel.yx.mvp.model.bean.BenefitRes
import com.quarevel.yx.mvp.model.bean.BenefitRqs
import com.quarevel.yx.mvp.model.bean.CategoryRep
import com.quarevel.yx.mvp.model.bean.CategoryRqs
import com.quarevel.yx.mvp.model.bean.CityListRes
import com.quarevel.yx.mvp.model.bean.CityListRqs
import com.quarevel.yx.mvp.model.bean.CollectRqs
import com.quarevel.yx.mvp.model.bean.CollectedRqs
import com.quarevel.yx.mvp.model.bean.EditAddrRqs
import com.quarevel.yx.mvp.model.bean.EditAvatarRqs
import com.quarevel.yx.mvp.model.bean.EditClientIdRqs
import com.quarevel.yx.mvp.model.bean.EditUserRqs
import com.quarevel.yx.mvp.model.bean.FactoryCategoryRes
import com.quarevel.yx.mvp.model.bean.FactoryCategotyRqs
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.HelpRqs
import com.quarevel.yx.mvp.model.bean.HomeMenuResponseBody
import com.quarevel.yx.mvp.model.bean.HomeMenuRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProductRqs
import com.quarevel.yx.mvp.model.bean.HttpResult
import com.quarevel.yx.mvp.model.bean.IntegralChangeRqs
import com.quarevel.yx.mvp.model.bean.IntegralChangeRuleRes
import com.quarevel.yx.mvp.model.bean.IntegralCheckRes
import com.quarevel.yx.mvp.model.bean.IntegralExchangeRqs
import com.quarevel.yx.mvp.model.bean.IntegralRecordRes
import com.quarevel.yx.mvp.model.bean.IntegralRecordRqs
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.model.bean.LoginRqs
import com.quarevel.yx.mvp.model.bean.NewsRqs
import com.quarevel.yx.mvp.model.bean.NewsStatusRqs
import com.quarevel.yx.mvp.model.bean.OrderDetailRes
import com.quarevel.yx.mvp.model.bean.OrderListRes
import com.quarevel.yx.mvp.model.bean.OrderListRqs
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.PayRqs
import com.quarevel.yx.mvp.model.bean.RegisterRqs
import com.quarevel.yx.mvp.model.bean.ShareImgRqs
import com.quarevel.yx.mvp.model.bean.SubmitOrderRqs
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderRqs
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeBody
import com.quarevel.yx.mvp.model.bean.UpdateInvitecodeRqs
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.UserInfoRqs
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.model.bean.VendorRqs
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.model.bean.VerifyCodeRqs
import com.quarevel.yx.mvp.model.bean.VersionRep
import com.quarevel.yx.mvp.model.bean.VersionRqs
import com.quarevel.yx.mvp.model.bean.VipExchangeRqs
import com.quarevel.yx.mvp.model.bean.VipPackageRes
import com.quarevel.yx.mvp.model.bean.VipPackageRqs

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 功能：接口数据管理
 */
interface ApiService {

    //获取版本信息
    @POST("syst/version/getlist")
    fun getVersion(@Body versionRqs: VersionRqs):Observable<HttpResult<VersionRep>>

    //获取城市
    @POST("base/city/list")
    fun getCityList(@Body cityListRqs: CityListRqs):Observable<HttpResult<CityListRes>>

    //获取shouye轮播图
    @POST("extend/carousel/getlist")
    fun getBanners(@Body bannerRqs: BannerRqs):Observable<HttpResult<Banner>>

    //获取服务栏
    @POST("extend/platform/getlist")
    fun getMenus(@Body homeMenuRqs: HomeMenuRqs):Observable<HttpResult<HomeMenuResponseBody>>

    //获取产品集物资分类
    @POST("extend/material/totalItem")
    fun getFactoryCategoty(@Body factoryCategotyRqs: FactoryCategotyRqs):Observable<HttpResult<FactoryCategoryRes>>

    //获取厂家分类
    @POST("base/vendor/listVendor")
    fun getVendor(@Body vendorRqs: VendorRqs):Observable<HttpResult<VendorRes>>

    //获取本地分类
    @POST("extend/material/getlist")
    fun getLocalCategoty(@Body factoryCategotyRqs: FactoryCategotyRqs):Observable<HttpResult<LocalCategoryRes>>

    //获取产品列表
    @POST("extend/product/getlist")
    fun getProducts(@Body homeProductRqs: HomeProductRqs):Observable<HttpResult<HomeProductResponseBody>>

    //获取物资采购产品
    @POST("extend/product/getApplist")
    fun getCategoryProducts(@Body homeProductRqs: HomeProductRqs):Observable<HttpResult<HomeProductResponseBody>>

    //获取物资采购产品(地区)
    @POST("extend/product/getApplist")
    fun searchLocationProducts(@Body homeProductRqs: HomeProductRqs):Observable<HttpResult<HomeProductResponseBody>>

    //搜索产品
    @POST("extend/product/getProduct")
    fun searchProducts(@Body homeProductRqs: HomeProductRqs):Observable<HttpResult<HomeProductResponseBody>>

    //获取积分兑换物品列表
    @POST("extend/integral/listExchange")
    fun getGoodsRecordList(@Body integralRecordRqs: IntegralRecordRqs):Observable<HttpResult<HomeProductResponseBody>>

    //获取帮助列表
    @POST("extend/help/getlist")
    fun getHelpList(@Body helpRqs: HelpRqs):Observable<HttpResult<HelpResponseBody>>

    //获取消息列表
    @POST("cust/message/list")
    fun getNewsList(@Body newsRqs: NewsRqs):Observable<HttpResult<HelpResponseBody>>

    //修改消息已读
    @POST("cust/message/editStatus")
    fun changeNewsStatus(@Body newsStatusRqs: NewsStatusRqs):Observable<HttpResult<Any>>

    //获取收藏列表
    @POST("cust/favor/listProduct")
    fun getCollectProducts(@Body collectedRqs: CollectedRqs):Observable<HttpResult<HomeProductResponseBody>>

    //添加收藏
    @POST("cust/favor/addProduct")
    fun addCollectProduct(@Body collectRqs: CollectRqs):Observable<HttpResult<BaseBean>>

    //删除收藏
    @POST("cust/favor/delProduct")
    fun cancelCollectProduct(@Body collectRqs: CollectRqs):Observable<HttpResult<BaseBean>>

    //收藏的商品列表
    @POST("cust/favor/listProduct")
    fun collectListProduct(@Body collectRqs: CollectRqs):Observable<HttpResult<HomeProductResponseBody>>

    //获取（物资）产品详情
    @POST("extend/product/getlistSpecs")
    fun getProductDetail(@Body homeProductRqs: HomeProductRqs):Observable<HttpResult<FactoryProductDetailRes>>

    //登录
    @POST("cust/info/login")
    fun login(@Body loginRqs: LoginRqs):Observable<HttpResult<LoginData>>

    //登出
    @GET("user/logout/json")
    fun logout():Observable<HttpResult<Any>>

    //编辑用户信息
    @POST("cust/info/edit")
    fun editUser(@Body editUserRqs: EditUserRqs):Observable<HttpResult<BaseBean>>

    //编辑用户头像
    @POST("cust/info/editHeadImg")
    fun editAvatar(@Body editAvatarRqs: EditAvatarRqs):Observable<HttpResult<String>>

    //验证码接口
    @POST("cust/info/sendVerifyCode")
    fun getVerifyCode(@Body verifyCodeRqs: VerifyCodeRqs):Observable<HttpResult<VerifyCodeRep>>

    //注册
    @POST("cust/info/register")
    fun register(@Body registerRqs: RegisterRqs):Observable<HttpResult<LoginData>>

    //重置密码
    @POST("cust/info/resetPwd")
    fun resetPw(@Body registerRqs: RegisterRqs):Observable<HttpResult<String>>

    //用户个人信息
    @POST("cust/info/getInfo")
    fun getUserInfo(@Body userInfoRqs: UserInfoRqs):Observable<HttpResult<UserInfoBody>>

    //编辑用户绑定邀请码
    @POST("cust/info/editCode")
    fun bindInviteCode(@Body updateInvitecodeRqs: UpdateInvitecodeRqs):Observable<HttpResult<UpdateInvitecodeBody>>

    //vip 套餐
    @POST("vip/product/list")
    fun getVipPackage(@Body vipPackageRqs: VipPackageRqs): Observable<HttpResult<VipPackageRes>>

    //vip 权益
    @POST("vip/product/listEquity")
    fun getBenefit(@Body benefitRqs: BenefitRqs): Observable<HttpResult<BenefitRes>>

    //vip 订单提交
    @POST("vip/order/submit")
    fun submitVipOrder(@Body submitVipOrderRqs: SubmitVipOrderRqs): Observable<HttpResult<String>>

    //vip 支付
    @POST("vip/order/pay")
    fun vipPay(@Body payRqs: PayRqs): Observable<HttpResult<PayRes>>

    //VIP抽奖
    @POST("vip/order/draw")
    fun vipExchange(@Body vipExchangeRqs: VipExchangeRqs): Observable<HttpResult<Any>>

    //获取地址
    @POST("cust/address/list")
    fun requestAddr(@Body addrRqs: AddrRqs): Observable<HttpResult<AddrRes>>

    //获取地址
    @POST("cust/address/list")
    fun requestAddrList(@Body addrRqs: AddrRqs): Observable<HttpResult<AddrRes>>

    //获取默认地址
    @POST("cust/address/getDefault")
    fun requestAddrDefault(@Body addrRqs: AddrRqs): Observable<HttpResult<AddrRes>>

    //设置默认地址
    @POST("cust/address/setDefault")
    fun setDefaultAddr(@Body addrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>>

    //添加地址
    @POST("cust/address/add")
    fun addAddr(@Body addrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>>

    //编辑地址
    @POST("cust/address/edit")
    fun editAddr(@Body addrRqs: EditAddrRqs): Observable<HttpResult<AddrRes>>

    //获取分类
    @POST("extend/material/totalItem")
    fun requestCategory(@Body categoryRqs: CategoryRqs): Observable<HttpResult<CategoryRep>>

    //获取加气token
    @POST("cust/info/tuanyouCode")
    fun getGasToken(@Body rqs: AddrRqs): Observable<HttpResult<String>>

    //物资采购提交订单
    @POST("shop/order/submitOrder")
    fun submitOrder(@Body submitOrderRqs: SubmitOrderRqs): Observable<HttpResult<String>>

    //充话费支付
    @POST("phone/order/pay")
    fun payCallCharge(@Body payRqs: PayRqs): Observable<HttpResult<PayRes>>

    //积分兑换比例
    @POST("syst/config/score")
    fun integralExchangeRule(@Body integralExchangeRqs: IntegralExchangeRqs): Observable<HttpResult<List<IntegralChangeRuleRes>>>

    //兑换积分
    @POST("extend/integral/exchange")
    fun integralExchange(@Body integralExchangeRqs: IntegralExchangeRqs): Observable<HttpResult<Any>>

    //获取兑换信息
    @POST("extend/integral/listExchange")
    fun integralCheck(@Body integralChangeRqs: IntegralChangeRqs): Observable<HttpResult<IntegralCheckRes>>

    //积分兑换商品
    @POST("extend/integral/addExchange")
    fun integralChange(@Body integralChangeRqs: IntegralChangeRqs): Observable<HttpResult<Any>>

    //获取积分记录
    @POST("extend/integral/listRecord")
    fun getIntegralRecordList(@Body integralRecordRqs: IntegralRecordRqs): Observable<HttpResult<IntegralRecordRes>>

    //获取订单列表
    @POST("shop/order/getinfo")
    fun getOrderList(@Body orderListRqs: OrderListRqs): Observable<HttpResult<OrderListRes>>

    //取消订单
    @POST("shop/order/cancel")
    fun cancelOrder(@Body orderListRqs: OrderListRqs): Observable<HttpResult<String>>

    //确认收货
    @POST("shop/order/receive")
    fun comfirmOrder(@Body orderListRqs: OrderListRqs): Observable<HttpResult<String>>

    //查看订单
    @POST("shop/order/listDetail")
    fun getOrderDetail(@Body orderListRqs: OrderListRqs): Observable<HttpResult<OrderDetailRes>>

    //获取二维码
    @POST("shop/order/spread")
    fun getShareImg(@Body shareImgRqs: ShareImgRqs): Observable<HttpResult<String>>

    //物资支付
    @POST("shop/order/pay")
    fun pay(@Body payRqs: PayRqs): Observable<HttpResult<PayRes>>

    //修改个推id
    @POST("cust/info/editClientId")
    fun editClientId(@Body editClientIdRqs: EditClientIdRqs): Observable<HttpResult<Any>>

}
