/*
 * Request wrapper carrying an EditAddrDat payload on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class EditAddrRqs(var dat: EditAddrDat): BaseRqs() {
}
