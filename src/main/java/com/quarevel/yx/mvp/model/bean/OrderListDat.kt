/*
 * Paging envelope for an order-list query, starting at page 1 with 20 rows.
 */
package com.quarevel.yx.mvp.model.bean

class OrderListDat {
    var orderby = ""
    var pageindex = 1
    var pagesize = 20

    var paramlist: OrderListParamlist
    constructor(paramlist: OrderListParamlist) {
        this.paramlist = paramlist
    }
}
