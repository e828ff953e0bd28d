package com.quarevel.yx.mvp.model.bean

/**
 * 购买会员订单-提交订单-请求
 */
class SubmitVipOrderRqs(var dat: SubmitVipOrderDat) : BaseRqs()
