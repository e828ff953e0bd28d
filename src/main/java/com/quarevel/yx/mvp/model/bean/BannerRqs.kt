/*
 * Puts a BannerDat as dat on top of the shared BaseRqs fields.
 */
package com.quarevel.yx.mvp.model.bean

class BannerRqs(
        var dat: BannerDat
) : BaseRqs() {
}
