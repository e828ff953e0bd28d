/*
 * Holds one page of FactoryProduct rows decoded from JSON; unlike the home page bodies, pageSize
 * has no default.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class IntegralCheckRes(
        @Json(name = "pageSize") val pageSize: Int,
        @Json(name = "pageindex") val pageindex: Int,
        @Json(name = "pages") val pages: Int,
        @Json(name = "rows") var rows:  List<FactoryProduct>,
        @Json(name = "total") val total: Int
)
