package com.quarevel.yx.mvp.model.bean

/**
 * 修改用户信息Dat
 */
class EditUserDat(
        var orderby: String,
        var pageindex: Int,
        var pagesize: Int,
        var paramlist: EditUserParamlist
)
