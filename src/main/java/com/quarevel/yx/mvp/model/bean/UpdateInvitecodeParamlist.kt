package com.quarevel.yx.mvp.model.bean

/**
 * 更新邀请码-参数列表
 */
class UpdateInvitecodeParamlist {

    //用户id
    var customerId = ""
    //待更新的邀请码
    var upInviteCode: String = ""
}
