/*
 * One category row from CategoryRep; itemSeqIndex is a String, unlike BenefitBody.seqIndex.
 */
package com.quarevel.yx.mvp.model.bean

data class Category(
        val id: Int,
        val itemId: String,
        val itemName: String,
        val itemSeqIndex: String
)
