/*
 * Immutable version record with size, URL, code, name, description and update type; every field is
 * required and has no default.
 */
package com.quarevel.yx.mvp.model.bean

    data class VersionBody(

            val appSize: String,
            val appUrl: String,
            val id: Int,
            val kind: Int,
            val packageName: String,
            val updateTime: String,
            val versionCode: Int,

            val versionDesc: String,
            val updateType: String,
            val versionName: String
    )
