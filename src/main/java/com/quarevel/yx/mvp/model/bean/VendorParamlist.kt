/*
 * Mutable vendor-query filters, all empty except distance 0 and status "1".
 */
package com.quarevel.yx.mvp.model.bean

class VendorParamlist {
    var longitude = ""
    var latitude = ""
    var distance: Int? = 0
    var mateId = ""
    var kind  = ""
    var status  = "1"
    var cityId = ""
}
