package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

/**
 * <h2>更新邀请码</h2>
 */
data class UpdateInvitecodeBody(
    @Json(name = "pageSize")
    val pageSize: Int = 20,
    @Json(name = "pageindex")
    val pageindex: Int,
    @Json(name = "pages")
    val pages: Int,
    @Json(name = "total")
    val total: Int
)
