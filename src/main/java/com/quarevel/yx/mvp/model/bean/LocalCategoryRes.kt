/*
 * Moshi-mapped page of results, including the lowercase pageindex key.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class LocalCategoryRes(
    @Json(name = "pageSize")
    val pageSize: Int,
    @Json(name = "pageindex")
    val pageindex: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "rows")
    var rows: List<LocalCategoryItem>,
    @Json(name = "total")
    val total: Int
)
