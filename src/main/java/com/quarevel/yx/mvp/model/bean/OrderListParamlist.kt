/*
 * Order-list filter fields, each defaulting to an empty string.
 */
package com.quarevel.yx.mvp.model.bean

class OrderListParamlist {
    var orderId = ""
    var status = ""
    var customerId = ""
}
