/*
 * Avatar change parameters: the customer id plus the image as a string.
 */
package com.quarevel.yx.mvp.model.bean

class EditAvatarParamlist(
        var customerId: String,
        var dataImg: String
)
