/*
 * Immutable city record; each entry in CityListRes.rows holds one.
 */
package com.quarevel.yx.mvp.model.bean

data class CityBody(
    val cityCode: String,
    val cityId: String,
    val cityName: String,
    val id: Int,
    val kind: Int,
    val parentId: String,
    val status: Int
)
