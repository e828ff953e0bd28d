/*
 * Address edit fields, all empty except addressType, which defaults to "1".
 */
package com.quarevel.yx.mvp.model.bean

class EditAddrParamlist {
    var id = ""
    var customerId = ""
    var receiverName = ""
    var receiverPhone = ""
    var addressType = "1"
    var province = ""
    var city = ""
    var district = ""
    var street = ""
}
