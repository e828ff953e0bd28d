/*
 * Client-id parameters; clientId defaults to "1" unless reassigned.
 */
package com.quarevel.yx.mvp.model.bean

class EditClientIdParamlist{
    var customerId: String = ""
    var clientId: String = "1"
}
