package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

/**
 * 历史公告返回体
 */
data class HelpResponseBody(
    @Json(name = "pageSize")
    val pageSize: Int = 20,
    @Json(name = "pageindex")
    val pageindex: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "rows")
    var rows: List<HelpBean>,
    @Json(name = "total")
    val total: Int
)
