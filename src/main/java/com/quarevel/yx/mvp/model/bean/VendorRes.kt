/*
 * Page of vendor rows with paging counts, keys bound through Moshi @Json, where the constructor
 * defaults pageSize to 20 and rows stays reassignable.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

    data class VendorRes(
            @Json(name = "pageSize")
            val pageSize: Int = 20,
            @Json(name = "pageindex")
            val pageindex: Int,
            @Json(name = "pages")
            val pages: Int,
            @Json(name = "rows")
            var rows: List<VendorBody>,
            @Json(name = "total")
            val total: Int
    )
