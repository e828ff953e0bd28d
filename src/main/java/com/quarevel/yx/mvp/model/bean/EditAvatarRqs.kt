package com.quarevel.yx.mvp.model.bean

/**
 * 修改用户头像Rqs
 */
class EditAvatarRqs(var dat: EditAvatarDat): BaseRqs() {

}
