/*
 * Payment response fields; the generated equals, hashCode and copy cover only appid.
 */
package com.quarevel.yx.mvp.model.bean

data class PayRes(
        val appid: String = ""
) {
    val alipay: String = ""
    val noncestr: String = ""
    /**
     * Backticks are needed because package is a Kotlin keyword.
     */
    val `package`: String = ""
    val partnerid: String = ""
    val prepayid: String = ""
    val sign: String = ""
    val timestamp: String = ""
}
