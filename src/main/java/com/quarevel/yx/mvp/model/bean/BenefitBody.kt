/*
 * Holds one benefit row from the rows list of BenefitRes; as a data class, equality, hashing and
 * copy cover all twelve fields.
 */
package com.quarevel.yx.mvp.model.bean

data class BenefitBody(
        val createId: String,
        val createTime: String,
        val equityId: String,
        val equityName: String,
        val icon: String,
        val id: Int,
        val productDesc: String,
        val productId: String,
        val productName: String,
        val remark: String,
        val seqIndex: Int,
        val status: Int
)
