/*
 * Paged category response read by Moshi, holding rows plus page counters and a total.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

/**
 * Moshi matches JSON keys exactly, so "pageSize" and "pageindex" differ in capitalization.
 */
data class FactoryCategoryRes(
        @Json(name = "pageSize") val pageSize: Int,
        @Json(name = "pageindex") val pageindex: Int,
        @Json(name = "pages") val pages: Int,
        @Json(name = "rows")
        var rows: List<FactoryCategoryItem>,
        @Json(name = "total") val total: Int
)
