/*
 * Generic response envelope that carries a typed payload from the JSON dat field.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

data class HttpResult<T>(
        @Json(name = "dat") var dat: T
) : BaseBean()
