package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

/**
 * 首页图标实体类
 */
data class HomeMenu(
    @Json(name = "iconUrl")
    val iconUrl: String,
    @Json(name = "id")
    val id: Int,
    @Json(name = "kind")
    val kind: Int,
    @Json(name = "kindData")
    val kindData: String,
    @Json(name = "platformId")
    val platformId: String,
    @Json(name = "platformName")
    val platformName: String,
    @Json(name = "remark")
    val remark: String,
    @Json(name = "seqIndex")
    val seqIndex: String,
    @Json(name = "status")
    val status: Int,
    @Json(name = "websiteUrl")
    val websiteUrl: String
)
