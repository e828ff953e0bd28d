/*
 * News filter fields; each starts empty until assigned after construction.
 */
package com.quarevel.yx.mvp.model.bean

class NewsParamlist() {
    var lookStatus: String = ""
    var customerId: String = ""
    var messageId: String = ""
    var pushStatus: String = ""
}
