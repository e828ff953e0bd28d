/*
 * Filter for a VIP package query: status is required, and productId defaults to an empty string.
 */
package com.quarevel.yx.mvp.model.bean

class VipPackageParamlist(var status: Int) {
    var productId: String = ""
}
