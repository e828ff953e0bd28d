/*
 * Favorite request body with paging defaults of page 1, 20 items and an empty ordering.
 */
package com.quarevel.yx.mvp.model.bean

//收藏请求数据主体
class CollectDat(var paramlist: CollectParamlist) {
    var orderby: String=""
    var pageindex: Int= 1
    var pagesize: Int= 20
}
