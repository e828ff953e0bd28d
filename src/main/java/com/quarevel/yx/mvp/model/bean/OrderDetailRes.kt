/*
 * Moshi-mapped paged response listing orders; pageSize falls back to 20 when absent, while
 * pageindex, pages, rows and total have no defaults.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

/**
 * rows is var, so the parsed order list can be replaced after decoding.
 */
data class OrderDetailRes (
        @Json(name = "pageSize"     ) val pageSize      : Int = 20,          // 每页大小
        @Json(name = "pageindex"    ) val pageindex     : Int ,          // 当前页
        @Json(name = "pages"       ) val pages        : Int ,          // 总页数
        @Json(name = "rows"   ) var rows: List<OrderBody>,// 订单列表
        @Json(name = "total"        ) val total         : Int           // 总数
)
