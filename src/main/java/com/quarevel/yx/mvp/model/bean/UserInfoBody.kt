/*
 * A page of user rows from the server; MainActivity takes the VIP state from the first row.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class UserInfoBody(
        @Json(name = "pageSize") val pageSize: Int = 20,
        @Json(name = "pageindex") val pageindex: Int,
        @Json(name = "pages") val pages: Int,
        @Json(name = "rows") var rows: List<UserInfo>,
        @Json(name = "total") val total: Int
)
