/*
 * Holds productUId and customerId strings, both empty until assigned.
 */
package com.quarevel.yx.mvp.model.bean

class ShareImgeParamlist  {
    var productUId: String = ""
    var customerId: String = ""
}
