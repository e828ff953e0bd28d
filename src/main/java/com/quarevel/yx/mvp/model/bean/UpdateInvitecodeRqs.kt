package com.quarevel.yx.mvp.model.bean

/**
 * <h2>更新邀请码-请求信息</h2>
 */
class UpdateInvitecodeRqs(var dat: UpdateInvitecodeDat) : BaseRqs()
