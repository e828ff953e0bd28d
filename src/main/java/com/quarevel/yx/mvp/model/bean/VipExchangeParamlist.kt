/*
 * Filter fields for a VIP exchange query; both start as empty strings.
 */
package com.quarevel.yx.mvp.model.bean

class VipExchangeParamlist {
    var customerId = ""
    var vipcode = ""
}
