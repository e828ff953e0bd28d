/*
 * Payment request derived from BaseRqs, carrying its paging data as dat.
 */
package com.quarevel.yx.mvp.model.bean

class PayRqs : BaseRqs{
    var dat: PayDat
    constructor(dat: PayDat) {
        this.dat = dat
    }
}
