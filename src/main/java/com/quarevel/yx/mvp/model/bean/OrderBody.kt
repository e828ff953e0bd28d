package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

/**
 * Serializable, so each element of items must be serializable too, or writing the order fails.
 * status is the only var, and data-class equals and hashCode include it, so changing status alters
 * both while an order sits in a set or map key.
 */
data class OrderBody(
        //订单金额
        val amount : Double,
        //市
        val city : String,
        //用户编号
        val customerId : String,
        //用户名称
        val customerName : String,
        //区
        val district : String,
        //邮箱
        val email : String,
        //快递公司名称
        val express : String,
        //快递公司编码
        val expressCode : String,
        //运费
        val freight : Double,
        val id : Int,
        //身份证
        val idCard : String,
        //身份证照片
        val idCardUrl : String,
        //积分
        val integral : Int,
        //积分状态
        val integralState : Int,
        //商品
        val items : List<Item>,
        //订单号
        val orderId : String,
        val orderSource : Int,//订单来源
        //下单时间
        val orderTime : String,
        val orderType : Int,//订单类型
        //支付编号
        val payId : String,
        //付款时间
        val payTime : String,
        //支付方式
        val payType : Int,
        //邮编
        val postCode : String,
        //省
        val province : String,
        //收货人
        val receiverName : String,
        //收货人电话
        val receiverPhone : String,
        //备注
        val remark : String,
        //订单状态
        var status : Int,
        //街道
        val street : String,
        val vendorId : String,
        val vendorName : String
) : Serializable
