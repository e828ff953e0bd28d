/*
 * Page request wrapping the parameters, defaulting to page 1 of 20, unordered.
 */
package com.quarevel.yx.mvp.model.bean

class LoginDat(
    paramlist: LoginParamlist
) {
    var paramlist = paramlist
    var orderby = ""
    var pageindex = 1
    var pagesize = 20
}
