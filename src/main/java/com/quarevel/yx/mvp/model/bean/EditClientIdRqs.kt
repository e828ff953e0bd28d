package com.quarevel.yx.mvp.model.bean

/**
 * 修改用户ClientIdRqs
 */
class EditClientIdRqs(var dat: EditClientIdDat): BaseRqs() {
}
