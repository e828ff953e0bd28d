/*
 * Client-id update payload whose paging fields default to page 1, size 1.
 */
package com.quarevel.yx.mvp.model.bean

/**
 * 修改用户ClientIdDat
 */
class EditClientIdDat(var paramlist: EditClientIdParamlist){
    var orderby: String = ""
    var pageindex: Int = 1
    var pagesize: Int = 1
}
