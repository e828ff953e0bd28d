/*
 * A Moshi-mapped page of IntegralRecordBean rows with paging counts; rows is a var, so the list
 * can be replaced after parsing.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class IntegralRecordRes(
    @Json(name = "pageSize")
    val pageSize: Int = 20,
    @Json(name = "pageindex")
    val pageindex: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "rows")
    var rows: List<IntegralRecordBean>,
    @Json(name = "total")
    val total: Int
)
