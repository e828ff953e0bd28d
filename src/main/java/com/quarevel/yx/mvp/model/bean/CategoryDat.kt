/*
 * Category page request, shaped like BenefitDat but defaulting to 20 rows per page.
 */
package com.quarevel.yx.mvp.model.bean

class CategoryDat(
    var paramlist: CategoryParamlist

) {
    var orderby: String = ""
    var pageindex: Int = 1
    var pagesize: Int = 20
}
