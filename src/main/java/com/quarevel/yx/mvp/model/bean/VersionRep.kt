/*
 * Moshi model for one page of version records, carrying paging counters and the rows of
 * VersionBody items.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class VersionRep(
    @Json(name = "pageSize") val pageSize: Int = 20,
    @Json(name = "pageindex") val pageindex: Int,
    @Json(name = "pages") val pages: Int,
    @Json(name = "rows") var rows: List<VersionBody>,
    @Json(name = "total") val total: Int
)
