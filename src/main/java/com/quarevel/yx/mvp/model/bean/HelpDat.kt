/*
 * Groups orderby, pageindex, pagesize and a HelpParamlist; HelpRqs holds one as dat.
 */
package com.quarevel.yx.mvp.model.bean

class HelpDat(var orderby: String, var pageindex: Int, var pagesize: Int, var paramlist: HelpParamlist)
