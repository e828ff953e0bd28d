/*
 * Query filter holding twelve string fields, each empty until set by the caller.
 */
package com.quarevel.yx.mvp.model.bean

class Paramlist {
    var id = ""
    var platformId = ""
    var productName = ""
    var showInSpread = ""
    var kindData = ""
    var productId = ""
    var seller_id = ""
    var mateId = ""
    var showInHome = ""
    var cityId = ""
    var showInHot = ""
    var itemId = ""
}
