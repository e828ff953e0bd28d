/*
 * Order-list request derived from BaseRqs, carrying its paging data as dat.
 */
package com.quarevel.yx.mvp.model.bean

class OrderListRqs : BaseRqs{
    var dat: OrderListDat
    constructor(dat: OrderListDat) {
        this.dat = dat
    }
}
