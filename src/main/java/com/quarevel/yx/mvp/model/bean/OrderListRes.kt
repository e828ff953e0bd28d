/*
 * Moshi-mapped paged order-list response; only pageSize has a default of 20.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class OrderListRes(
        @Json(name = "pageSize"     ) val pageSize      : Int = 20,          // 每页大小
        @Json(name = "pageindex"    ) val pageindex     : Int ,          // 当前页
        @Json(name = "pages"       ) val pages        : Int ,          // 总页数
        @Json(name = "rows"   ) var rows: List<OrderBody>,// 订单列表
        @Json(name = "total"        ) val total         : Int           // 总数
)
