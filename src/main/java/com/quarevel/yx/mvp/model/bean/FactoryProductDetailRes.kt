/*
 * Paged product response; Moshi reads each field from its @Json key, such as the lowercase
 * pageindex, and rows holds FactoryProduct items.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class FactoryProductDetailRes(
        @Json(name = "pageSize")
        val pageSize: Int,

        @Json(name = "pageindex")
        val pageindex: Int,

        @Json(name = "pages")
        val pages: Int,

        @Json(name = "rows")
        var rows: List<FactoryProduct>,

        @Json(name = "total")
        val total: Int
)
