/*
 * Bundles vendor parameters with a sort key and paging, defaulting to page 1 of 20.
 */
package com.quarevel.yx.mvp.model.bean

class VendorDat(var paramlist: VendorParamlist) {
    var orderby: String = ""
    var pageindex: Int = 1
    var pagesize: Int = 20
}
