/*
 * One help record that java.io serialization can write; only lookStatus and dataId can change
 * after construction.
 */
package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

data class HelpBean(
    val content: String,
    val createTime: String,
    val id: Int,
    val kind: Int,
    val pictureUrl: String,
    val status: Int,
    var lookStatus: Int,
    var dataId: String,
    val title: String,
    val messageId: String
) : Serializable
