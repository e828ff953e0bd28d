/*
 * Mutable filter values for integral record queries; changeType is kept as a string here, though
 * IntegralRecordBean reads it as Int.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralRecordParamlist {
    var customerId =""
    var changeType=""
}
