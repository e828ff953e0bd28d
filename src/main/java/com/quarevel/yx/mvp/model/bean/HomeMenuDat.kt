/*
 * Same shape as HelpDat, but its paramlist is a HomeMenuParamlist.
 */
package com.quarevel.yx.mvp.model.bean

class HomeMenuDat(var orderby: String, var pageindex: Int, var pagesize: Int, var paramlist: HomeMenuParamlist)
