/*
 * Paged city list reply parsed by Moshi from the named JSON keys; rows is mutable, so callers can
 * replace the list.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class CityListRes(
    @Json(name = "pageSize")
    val pageSize: Int = 20,
    @Json(name = "pageindex")
    val pageindex: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "rows")
    var rows: List<CityBody>,
    @Json(name = "total")
    val total: Int
)
