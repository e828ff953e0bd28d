/*
 * Request wrapper that carries a LoginDat payload in dat and extends BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class LoginRqs(var dat: LoginDat) : BaseRqs() {
}
