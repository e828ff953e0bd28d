/*
 * Mutable record whose equality and copy depend only on id.
 */
package com.quarevel.yx.mvp.model.bean

data class LocalCategoryItem(
    var id: Int
) {
    /**
     * Body fields start empty and are ignored by equals and hashCode.
     */
    var mateId: String = ""
    var mateName: String = ""
    var seqIndex: String = ""
    var platformId: String = ""
    var status: String = ""
    var itemId: String = ""
}
