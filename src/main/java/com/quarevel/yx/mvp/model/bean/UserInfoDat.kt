/*
 * Paging and sort of a user info query: page 1, 20 rows by default.
 */
package com.quarevel.yx.mvp.model.bean

class UserInfoDat(var paramlist: UserInfoParamlist) {
    var orderby: String = ""
    var pageindex: Int = 1
    var pagesize: Int = 20
}
