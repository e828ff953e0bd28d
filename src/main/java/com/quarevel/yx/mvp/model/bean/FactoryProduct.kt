/*
 * Immutable record of one factory product listing, with its prices, stock and specs, that can be
 * passed on through Java serialization.
 */
package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

/**
 * Every property is a required constructor parameter with no default; the four prices are Double,
 * while freight and integral are Int.
 */
data class FactoryProduct(
        val content: String,

        val createId: String,

        val createTime: String,

        val freight: Int,

        val id: Int,

        val integral: Int,

        val notice: String,

        val orderCount: Int,

        val originalPrice: Double,

        val payType: String,

        val pictureUrl: String,

        val price: Double,

        val vipPrice: Double,

        val productDesc: String,

        val productId: String,

        val productLabel: String,

        val seqIndex: Int,

        val specsId: String,

        val specsName: String,

        val status: Int,

        val stocks: Int,

        val integralPrice: Double

) : Serializable
