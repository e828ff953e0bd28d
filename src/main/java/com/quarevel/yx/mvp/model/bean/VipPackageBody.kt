/*
 * Immutable record for one VIP package product: prices, the months it adds, its kind, status and
 * sort index.
 */
package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

/**
 * Serializable works here because every property is a primitive, Double or String, which Java
 * serialization accepts.
 */
data class VipPackageBody(
    val addMonth: Int,
    val createId: String,
    val createTime: String,
    val id: Int,
    val kind: Int,
    val originalPrice: Double,
    val productDesc: String,
    val productId: String,
    val productName: String,
    val productPrice: Double,
    val remark: String,
    val seqIndex: Int,
    val status: Int
) : Serializable
