/*
 * Paged registration payload: sort order, page index and size, plus RegisterParamlist fields.
 */
package com.quarevel.yx.mvp.model.bean

class RegisterDat (
        var orderby: String,
        var pageindex: Int,
        var pagesize: Int,
        var paramlist: RegisterParamlist
        )
