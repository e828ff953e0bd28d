/*
 * Order category entry; only itemId counts in data-class equality and copy.
 */
package com.quarevel.yx.mvp.model.bean

data class OrderCategoryItem(

    var itemId : String//分类的id

) {
    /**
     * Name and index stay empty strings until assigned after construction.
     */
    var itemName : String = ""  //分类名称
    var itemSeqIndex : String = ""
}
