/*
 * Paged news query with the ordering, page index, page size and filter parameters.
 */
package com.quarevel.yx.mvp.model.bean

class NewsDat(var orderby: String,var pageindex: Int,var pagesize: Int,var paramlist: NewsParamlist) {
}
