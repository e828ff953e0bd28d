/*
 * A paging request body that holds a sort key, a page index and a page size, plus
 * IntegralRecordParamlist filters.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralRecordDat(
    var orderby: String,
    var pageindex: Int,
    var pagesize: Int,
    var paramlist: IntegralRecordParamlist
)
