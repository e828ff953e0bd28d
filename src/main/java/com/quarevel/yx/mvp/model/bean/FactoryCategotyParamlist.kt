/*
 * Category query filters, all empty strings until the caller assigns them.
 */
package com.quarevel.yx.mvp.model.bean

class FactoryCategotyParamlist{
    var mtype: String = ""
    var platformId: String = ""
    var status: String = ""
}
