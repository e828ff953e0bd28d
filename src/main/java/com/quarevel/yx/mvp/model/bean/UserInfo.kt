/*
 * Holds a user's account, balance, VIP and profile fields together as one data record.
 */
package com.quarevel.yx.mvp.model.bean

/**
 * Equality, hashCode and copy cover all constructor properties; only birth, gendar, province and
 * realName are var, so setting them in place alters equality and hashCode of an existing instance.
 */
data class UserInfo(
    var birth: String,
    val city: String,
    val createTime: String,
    val customerId: String,
    val customerName: String,
    val district: String,
    val fxBalance: Double,
    val fxTotalMoney: Double,
    val fxlevel: Int,
    var gendar: Int,
    val goldCoin: Double,
    val headimgurl: String,
    val id: Int,
    val isVip: Int,
    val loginId: String,
    val loginPwd: String,
    val mobile: String,
    val openid: String,
    var province: String,
    val saveMoney: Double,
    val score: Int,
    val silverCoin: Double,
    val copperCoin: Double,
    val status: Int,
    val token: String,
    val tokenTime: String,
    val upCustomerId: String,
    val vipEndTime: String,
    val vipLevel: Int,
    val vipStartTime: String,
    val inviteCode: String,
    var realName: String,
    val upInviteName: String
)
