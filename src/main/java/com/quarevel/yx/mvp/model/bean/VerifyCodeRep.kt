package com.quarevel.yx.mvp.model.bean

import com.squareup.moshi.Json

    /**
     * The JSON key "code" fills the property named email.
     */
    data class VerifyCodeRep(

            @Json(name = "code")
            val email: String
    )
