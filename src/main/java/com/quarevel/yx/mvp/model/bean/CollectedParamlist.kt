/*
 * Favorites list filter holding only customerId, which is empty until set.
 */
package com.quarevel.yx.mvp.model.bean

class CollectedParamlist{

    var customerId: String=""

}
