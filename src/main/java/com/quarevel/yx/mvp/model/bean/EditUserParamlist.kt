/*
 * Profile edit parameters: only customerId is required, and every other field defaults to an empty
 * string.
 */
package com.quarevel.yx.mvp.model.bean

class EditUserParamlist(
        var customerId: String
) {
    var customerName: String = ""
    var gendar: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var birth: String = ""
    var realName: String = ""
}
