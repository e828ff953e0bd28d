package com.quarevel.yx.mvp.model.bean

/**
 * 购买会员订单-提交订单-订单列表
 */
class SubmitVipOrderProducts {

    //用户id
    var customerId: String = ""
    //商家id
    var vendorId: String = ""
    //订单类型
    var orderType: String = ""
    //运费金额
    var freight: String = ""
    //商品金额
    var amount: String = ""
    //积分
    var integral: String = ""
    //订单来源
    var orderSource: String = ""
    //支付类型
    var payType: String = ""
    //购物项
    var orderItems: String = ""
    //收货人
    var receiverName: String = ""
    //收货电话
    var receiverPhone: String = ""
    //收货省
    var province: String = ""
    //收货市
    var city: String = ""
    //收货区
    var district: String = ""
    //收货详细地址
    var street: String = ""
    //备注
    var remark: String = ""
}
