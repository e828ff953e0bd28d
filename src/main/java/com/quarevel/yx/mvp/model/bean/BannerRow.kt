/*
 * Describes one banner entry as Moshi maps it from JSON: picture URL, title, seqIndex, position,
 * and integer id, kind and status codes.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class BannerRow(
        @Json(name = "dataType")val dataType: String,
        @Json(name = "id")val id: Int,
        @Json(name = "kind")val kind: Int,
        @Json(name = "pictureUrl")val pictureUrl: String,
        @Json(name = "position")val position: Int,
        @Json(name = "seqIndex")val seqIndex: Int,
        @Json(name = "status")val status: Int,
        @Json(name = "title")val title: String
)
