/*
 * Login credentials, plus a clientId that stays empty unless assigned after construction.
 */
package com.quarevel.yx.mvp.model.bean

class LoginParamlist(loginId:String,loginPwd:String){
    var loginId: String = loginId
    var loginPwd: String = loginPwd
    var clientId: String = ""
}
