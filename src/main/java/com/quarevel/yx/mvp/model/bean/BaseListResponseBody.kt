/*
 * Generic form of the Banner paging envelope in which Moshi maps rows to List<T>, and pageSize
 * defaults to 20 when a caller leaves it out.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class BaseListResponseBody<T>(
        @Json(name = "pageSize")val pageSize: Int = 20,
        @Json(name = "pageindex")val pageindex: Int,
        @Json(name = "pages")val pages: Int,
        @Json(name = "rows")var rows: List<T>,
        @Json(name = "total")val total: Int
)
