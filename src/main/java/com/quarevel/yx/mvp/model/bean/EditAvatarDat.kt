package com.quarevel.yx.mvp.model.bean

/**
 * 修改用户头像Dat
 */
class EditAvatarDat(
        var orderby: String,
        var pageindex: Int,
        var pagesize: Int,
        var paramlist: EditAvatarParamlist
)
