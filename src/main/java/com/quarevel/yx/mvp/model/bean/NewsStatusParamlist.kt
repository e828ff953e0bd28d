/*
 * Message and customer identifiers for a status query; both start empty.
 */
package com.quarevel.yx.mvp.model.bean

class NewsStatusParamlist() {
    var messageId: String = ""
    var customerId: String = ""
}
