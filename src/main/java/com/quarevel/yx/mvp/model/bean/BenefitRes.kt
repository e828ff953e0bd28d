/*
 * Moshi-mapped page of benefit results, with rows carrying BenefitBody items; JSON keys keep the
 * mixed casing of pageSize versus pageindex.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class BenefitRes(
        @Json(name = "pageSize")
        val pageSize: Int = 20,

        @Json(name = "pageindex")
        val pageindex: Int,

        @Json(name = "pages")
        val pages: Int,

        @Json(name = "rows")
        var rows: List<BenefitBody>,

        @Json(name = "total")
        val total: Int

)
