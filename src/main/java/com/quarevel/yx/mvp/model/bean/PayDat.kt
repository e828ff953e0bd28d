/*
 * Paging envelope for a payment request, defaulting to page 1 with 20 rows.
 */
package com.quarevel.yx.mvp.model.bean

class PayDat {
    var orderby = ""
    var pageindex = 1
    var pagesize = 20

    var paramlist: PayParamlist
    constructor(paramlist: PayParamlist) {
        this.paramlist = paramlist
    }
}
