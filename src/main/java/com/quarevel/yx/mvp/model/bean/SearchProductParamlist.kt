/*
 * Product search filters; each of the four fields starts as an empty string.
 */
package com.quarevel.yx.mvp.model.bean

class SearchProductParamlist{
    var showInHome : String =""//是否为首页推荐
    var mateId : String =""//素材Id
    var showInHot : String =""//是否为热销
    var itemId : String =""
}
