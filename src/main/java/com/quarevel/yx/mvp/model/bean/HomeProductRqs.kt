/*
 * Wraps a Dat payload as the dat field of a BaseRqs request.
 */
package com.quarevel.yx.mvp.model.bean

class HomeProductRqs(dat: Dat) : BaseRqs(){
    var dat = dat
}
