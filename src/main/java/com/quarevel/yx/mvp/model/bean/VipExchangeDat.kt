/*
 * Paging envelope for a VIP exchange query, with the filter held in paramlist.
 */
package com.quarevel.yx.mvp.model.bean

class VipExchangeDat(var paramlist: VipExchangeParamlist) {
    var pageindex: Int = 1
    /**
     * Defaults ask for page 1 with a page size of 1.
     */
    var pagesize: Int = 1
    var orderby: String = ""
}
