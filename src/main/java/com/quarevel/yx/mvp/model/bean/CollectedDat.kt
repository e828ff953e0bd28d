/*
 * Favorites list body using the same paging defaults as CollectDat.
 */
package com.quarevel.yx.mvp.model.bean

//收藏列表请求数据主体
class CollectedDat(var paramlist: CollectedParamlist) {
    var orderby: String=""
    var pageindex: Int= 1
    var pagesize: Int= 20
}
