package com.quarevel.yx.mvp.model.bean

//订单请求数据主体
class Dat (var orderby:String,var pageindex :Int,var pagesize:Int,var paramlist : Paramlist)
