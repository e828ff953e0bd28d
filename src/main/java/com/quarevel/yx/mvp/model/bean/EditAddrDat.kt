package com.quarevel.yx.mvp.model.bean

//收货地址 编辑
class EditAddrDat(var orderby: String, var pageindex :Int, var pagesize:Int, var paramlist : EditAddrParamlist){

}
