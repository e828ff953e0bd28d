/*
 * Filter values for the integral change query, both starting empty.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralChangeParamlist{
    var productUId: String=""
    var customerId: String=""
}
