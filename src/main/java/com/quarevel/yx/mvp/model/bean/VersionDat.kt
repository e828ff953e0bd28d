/*
 * Version query data fixed to page 1, size 1, empty orderby.
 */
package com.quarevel.yx.mvp.model.bean

class VersionDat(var paramlist: VersionParamlist) {
    var orderby = ""
    var pageindex = 1
    var pagesize = 1
}
