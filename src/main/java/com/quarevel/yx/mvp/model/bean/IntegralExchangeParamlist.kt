/*
 * Holds integral exchange parameters as mutable strings; consumeCount is also a string, not a
 * number.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralExchangeParamlist {
    var customerId = ""
    var kind = ""
    var consumeCount=""
}
