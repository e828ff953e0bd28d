package com.quarevel.yx.utils

import androidx.core.content.ContextCompat
import com.quarevel.yx.App
import com.quarevel.yx.R

/**
 * Display settings: the theme colour of the tab bars and whether night mode is on.
 * Both are readable as properties (SettingUtil.color, SettingUtil.isNightMode) and through
 * getColor()/getIsNightMode(); the JVM names keep the two forms apart.
 */
object SettingUtil {

    /* Set by nobody yet: night mode stays off until a setting stores true here. */
    private val nightMode: Boolean by Preference("night_mode", false)

    @get:JvmName("color")
    val color: Int
        get() = ContextCompat.getColor(App.context, R.color.colorPrimary)

    fun getColor(): Int = color

    val isNightMode: Boolean
        get() = nightMode

    fun getIsNightMode(): Boolean = isNightMode
}
