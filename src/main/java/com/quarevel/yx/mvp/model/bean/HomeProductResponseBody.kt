/*
 * Holds one page of HomeProduct rows decoded from JSON, with the same paging fields as the menu
 * page body.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class HomeProductResponseBody(
        @Json(name = "pageSize") val pageSize: Int = 20,
        @Json(name = "pageindex") val pageindex: Int,
        @Json(name = "pages") val pages: Int,
        @Json(name = "rows") var rows:  List<HomeProduct>,
        @Json(name = "total") val total: Int
)
