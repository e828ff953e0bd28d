/*
 * Payment parameters naming the order and pay type, both empty by default.
 */
package com.quarevel.yx.mvp.model.bean

class PayParamlist {
    var orderId = ""
    var payType = ""
}
