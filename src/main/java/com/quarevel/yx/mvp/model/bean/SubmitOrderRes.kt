/*
 * Moshi maps each JSON key to the property it annotates: page size, index, page count, total, and
 * AddrBody rows.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class SubmitOrderRes(
        @Json(name="pageSize") val pageSize: Int,
        @Json(name="pageindex") val pageindex: Int,
        @Json(name="pages") val pages: Int,
        @Json(name="rows") var rows: List<AddrBody>,
        @Json(name="total") val total: Int
)
