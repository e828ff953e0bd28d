/*
 * Wraps a HomeMenuDat payload as the dat field of a BaseRqs request.
 */
package com.quarevel.yx.mvp.model.bean

class HomeMenuRqs(dat: HomeMenuDat) : BaseRqs(){
    var dat = dat
}
