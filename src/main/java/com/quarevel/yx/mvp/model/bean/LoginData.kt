/*
 * Holds the login reply; Moshi fills each constructor property from the JSON key named in its Json
 * annotation, and all six are non-null strings.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class LoginData(
        @Json(name = "id") val id: String,
        @Json(name = "loginId") val loginId: String,
        @Json(name = "customerId") val customerId: String,
        @Json(name = "vipcode") val vipcode: String,
        @Json(name = "messageId") val messageId: String,
        @Json(name = "token") val token: String
)
