/*
 * Wraps an IntegralChangeDat query as the dat field of a BaseRqs request.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralChangeRqs(dat: IntegralChangeDat) : BaseRqs(){
    var dat = dat
}
