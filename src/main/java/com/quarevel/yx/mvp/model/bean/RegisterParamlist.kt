package com.quarevel.yx.mvp.model.bean

class RegisterParamlist(
        var loginId : String,//	手机号
        var loginPwd : String//	密码
    ) {
    /**
     * These fields are never null. They stay empty unless the caller sets them.
     */
    var code : String  = ""//	图形验证码
    var upInviteCode : String  = ""//	邀请码
    var smsCode : String = ""//	短信验证码
    var clientId : String  = ""//个推client_id
}
