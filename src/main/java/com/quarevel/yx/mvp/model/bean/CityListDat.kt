/*
 * Paged city query body that starts at page 1 with page size 10000.
 */
package com.quarevel.yx.mvp.model.bean

class CityListDat(var paramlist: CityListParamlist) {
    var orderby = ""
    var pageindex = 1
    var pagesize = 10000
}
