/*
 * VIP order payload; orderby defaults empty, pageindex to 1 and pagesize to 20.
 */
package com.quarevel.yx.mvp.model.bean

class SubmitVipOrderDat (
        var paramlist: SubmitVipOrderParamlist)
{
        var orderby: String = ""
        var pageindex:Int = 1
        var pagesize: Int = 20
}
