/*
 * Filter for an address query, where customerId stays empty until it is assigned.
 */
package com.quarevel.yx.mvp.model.bean

class AddrParamlist {
    var customerId: String = ""
}
