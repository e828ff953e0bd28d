/*
 * Moshi-mapped page of category results, mirroring BenefitRes; rows is a var, so the list
 * reference can be replaced after parsing.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class CategoryRep(
        @Json(name = "pageSize")
        val pageSize: Int = 20,

        @Json(name = "pageindex")
        val pageindex: Int,

        @Json(name = "pages")
        val pages: Int,

        @Json(name = "rows")
        var rows: List<Category>,

        @Json(name = "total")
        val total: Int
)
