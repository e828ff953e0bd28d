package com.quarevel.yx.mvp.model.bean

/**
 * 修改用户RQS
 */
class EditUserRqs(var dat: EditUserDat): BaseRqs() {
}
