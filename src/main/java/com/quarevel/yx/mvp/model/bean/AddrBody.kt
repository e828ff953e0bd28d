/*
 * Holds one address entry as found in AddrRes rows and can be serialized as a whole.
 */
package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

data class AddrBody(
    val addressType: Int,
    val city: String,
    val createTime: String,
    val customerId: String,
    val district: String,
    val email: String,
    val id: Int,
    val idCard: String,
    val idCardUrl: String,
    var isDefault: String,
    val msg: String,
    val postCode: String,
    val province: String,
    var receiverName: String,
    val receiverPhone: String,
    val status: String,
    val street: String
) : Serializable
