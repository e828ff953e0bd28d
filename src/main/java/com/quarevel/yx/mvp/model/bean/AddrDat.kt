/*
 * Paging envelope for an address query: sort order, page index, page size and filters.
 */
package com.quarevel.yx.mvp.model.bean

class AddrDat(
    var orderby: String,
    var pageindex: Int,
    var pagesize: Int,
    var paramlist: AddrParamlist
)
