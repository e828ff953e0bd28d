/*
 * Category-free benefit page request wrapping a status filter; defaults ask for page 1 with 50
 * rows.
 */
package com.quarevel.yx.mvp.model.bean

class BenefitDat(
    var paramlist: BenefitParamlist
) {
    var orderby: String = ""
    var pageindex: Int = 1
    var pagesize: Int = 50
}
