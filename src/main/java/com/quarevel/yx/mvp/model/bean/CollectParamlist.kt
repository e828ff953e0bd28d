/*
 * Favorite request filters; every field starts as an empty string.
 */
package com.quarevel.yx.mvp.model.bean

class CollectParamlist{
    var customerId: String=""
    //商品id
    var productUId: String=""
    var specsId: String=""
    var id: String=""

}
