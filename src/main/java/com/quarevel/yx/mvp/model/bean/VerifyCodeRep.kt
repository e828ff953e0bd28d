/*
 * Response holding a single code string read from the JSON "code" key.
 */
package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

    data class VerifyCodeRep(

            @Json(name = "code")
            val code: String
    )
