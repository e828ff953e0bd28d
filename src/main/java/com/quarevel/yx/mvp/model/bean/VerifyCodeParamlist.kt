/*
 * The mobile, sign and codeType strings sent inside VerifyCodeDat, all required and mutable.
 */
package com.quarevel.yx.mvp.model.bean

class VerifyCodeParamlist(
        var mobile:String,
        var sign:String,
        var codeType:String
)
