package com.quarevel.yx.mvp.model.bean

/**
 * Every field is a string, amounts and ids included, so callers format numbers themselves.
 */
class SubmitOrderParamlist  { //提交订单时的订单实体类
    var customerId: String = ""//	会员ID
    var vendorId : String  = ""
    var orderType : String  = "" 	//订单类型
    var freight : String  = "" 	//运费
    var amount : String  = "" 	//订单金额
    var integral : String  = "" 	//订单积分
    var orderSource : String  = "" 	//订单来源
    var payType : String  = "" 	//支付类型
    /**
     * Items travel as a single JSON text, not as a list of objects.
     */
    var orderItems : String  = "" 	//JSON 格式
    var receiverName : String  = ""	//	收货人姓名
    var receiverPhone : String  = "" 	//收货人电话
    var province : String  = "" 	//区域代码
    var city : String  = "" 	//区域代码
    var district : String  = "" 	//区域代码
    var street : String  = ""	//	详细地址
    var remark : String  = ""	//	详细备注
    var yhKind : String  = "" 	//优惠券ID

}
