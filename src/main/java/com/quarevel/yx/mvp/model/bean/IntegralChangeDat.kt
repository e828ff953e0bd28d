/*
 * Paging query for integral changes: a filter paramlist, empty ordering, and page one of 20.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralChangeDat(paramlist: IntegralChangeParamlist){
    var paramlist = paramlist
    var orderby: String=""
    var pageindex: Int=1
    var pagesize: Int=20
}
