/*
 * Immutable value holder whose seventeen constructor properties drive the generated equals,
 * hashCode and copy.
 */
package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

/**
 * Serializable lets the whole object be written with Java serialization.
 */
data class Item(
    val amount: Double,
    val buyCount: Double,
    val createTime: String,
    val customerId: String,
    val id: Int,
    val integral: Int,
    val orderId: String,
    val pict_url: String,
    val price: Double,
    val productName: String,
    val productUId: String,
    val remark: String,
    val seller_id: String,
    val specsId: String,
    val specsName: String,
    val status: Int,
    val vendorName: String
): Serializable
