/*
 * One product in an order, keyed by barcode, with quantity defaulting to 1.
 */
package com.quarevel.yx.mvp.model.bean

data class OrderItem(
        var productUId: String  //商品条码
) {
    /**
     * These body properties start empty and are set after construction.
     */
    var specsId: String = ""//商品规格
    var buyCount:Int = 1 //商品数量
    var tgcid: String = ""
    var yhKind: String = "" //优惠分类
}
