/*
 * Paged search payload pairing sort order, page index and size with Paramlist filters.
 */
package com.quarevel.yx.mvp.model.bean

class SearchProductDat (
        var orderby: String,
        var pageindex: Int,
        var pagesize: Int,
        var paramlist: Paramlist
)
