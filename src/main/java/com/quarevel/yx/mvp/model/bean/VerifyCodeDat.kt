/*
 * Verification-code request data: sort order, paging and a VerifyCodeParamlist.
 */
package com.quarevel.yx.mvp.model.bean

class VerifyCodeDat(var orderby: String, var pageindex: Int, var pagesize: Int, var paramlist: VerifyCodeParamlist)
