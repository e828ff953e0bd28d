/*
 * Every read and write goes straight to SharedPreferences with no caching. The stored type is
 * picked from the runtime type of the default on reads and of the value on writes, so the default
 * decides which getter is used.
 */
package com.quarevel.yx.utils

import android.content.Context
import android.content.SharedPreferences
import com.quarevel.yx.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under name; Double is kept as its raw long bits.
 */
class Preference<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        const val FILE_NAME = "yx_preferences"

        /**
         * This is fetched on each access, so App.context must be set before any property is first
         * read or written.
         */
        private val prefs: SharedPreferences
            get() = App.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = find(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun find(name: String, default: T): T = with(prefs) {
        // A null default matches no branch and throws, so a nullable String property needs a
        // non-null default.
        val value: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            is Double -> java.lang.Double.longBitsToDouble(getLong(name, java.lang.Double.doubleToRawLongBits(default)))
            else -> throw IllegalArgumentException("This type can't be read from Preferences")
        }
        value as T
    }

    private fun put(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            is Double -> putLong(name, java.lang.Double.doubleToRawLongBits(value))
            // Assigning null deletes the key, so the next read returns the default again.
            null -> remove(name)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
