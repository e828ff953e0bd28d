/*
 * Exchange query that starts on page one with one row per page and no ordering.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralExchangeDat(paramlist: IntegralExchangeParamlist){
    var paramlist = paramlist
    var orderby:String=""
    var pageindex:Int=1
    var pagesize:Int=1
}
