/*
 * Category query payload; defaults request page 1 with up to 100 rows.
 */
package com.quarevel.yx.mvp.model.bean

/**
 * 根据平台id查询厂家类别Dat
 */

class FactoryCategotyDat(var paramlist: FactoryCategotyParamlist){
    var orderby: String = ""
    var pageindex: Int = 1
    var pagesize: Int = 100
}
