/*
 * Category filter holding only mtype, which can be set after construction.
 */
package com.quarevel.yx.mvp.model.bean

class CategoryParamlist {
    var mtype: String = ""
}
