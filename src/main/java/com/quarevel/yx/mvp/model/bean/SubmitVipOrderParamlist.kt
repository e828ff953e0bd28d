/*
 * Holds VIP order submission parameters: strings default to empty, and the nested products object
 * defaults to null.
 */
package com.quarevel.yx.mvp.model.bean

/**
 * 购买会员订单-提交订单-参数列表
 */
class SubmitVipOrderParamlist {

    //用户id
    var customerId: String = ""
    //支付方式
    var payType: String = ""
    //商品id
    var productId: String = ""
    var products: SubmitVipOrderProducts? = null
}
