/*
 * Wraps invite code update parameters with paging defaults: page 1, size 20, and empty ordering.
 */
package com.quarevel.yx.mvp.model.bean

/**
 * 更新邀请码-数据信息
 */
class UpdateInvitecodeDat(paramlist: UpdateInvitecodeParamlist) {

    //页码
    var pageindex: Int = 1

    //页码size
    var pagesize: Int = 20

    //排序
    var orderby: String = ""

    //参数列表
    var paramlist: UpdateInvitecodeParamlist

    /**
     * The paramlist field has no initializer, so this block sets it from the constructor argument.
     */
    init {
        this.paramlist = paramlist
    }
}
