/*
 * Paged news-status query with the ordering, page index, page size and message filters.
 */
package com.quarevel.yx.mvp.model.bean

class NewsStatusDat(var orderby: String,var pageindex: Int,var pagesize: Int,var paramlist: NewsStatusParamlist) {
}
