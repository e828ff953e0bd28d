/*
 * Holds one exchange rule's fields, with every value kept as a string.
 */
package com.quarevel.yx.mvp.model.bean

data class IntegralChangeRuleRes(
    val changecoin: String,
    val coin: String,
    val desc: String,
    val isvisable: String,
    val title: String,
    val kind: String
)
