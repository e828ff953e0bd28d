/*
 * An immutable record of one integral change: the balance before, the balance after and the
 * changed amount are Double, while the order ids and status are strings.
 */
package com.quarevel.yx.mvp.model.bean

data class IntegralRecordBean(
    val afterIntegral: Double,
    val beforeIntegral: Double,
    val changeType: Int,
    val channel: Int,
    val createTime: String,
    val customerId: String,
    val dhOrderId: String,
    val id: Int,
    val integral: Double,
    val kind: Int,
    val orderId: String,
    val remark: String,
    val status: String
)
