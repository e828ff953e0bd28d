package com.quarevel.yx

import android.app.Application
import android.content.Context

/**
 * The application: keeps the app context for the code that has none (Preference in presenters).
 */
class App : Application() {

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
