/*
 * Category row; data-class equality and hashCode compare only id, not the item fields.
 */
package com.quarevel.yx.mvp.model.bean

data class FactoryCategoryItem(val id: Int){
    var itemId: String = ""
    var itemName: String = ""
    var itemSeqIndex: String = ""
}
