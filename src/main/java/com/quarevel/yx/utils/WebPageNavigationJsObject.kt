package com.quarevel.yx.utils

import android.app.Activity
import android.webkit.JavascriptInterface

/**
 * Registered on the web view as "czb". The page hands over a request header through
 * window.czb.setExtraInfoHead(key, value); the screen sends it along on the next loadUrl
 * and may clear key/value afterwards.
 */
class WebPageNavigationJsObject(private val activity: Activity) {

    @Volatile
    var key: String? = null

    @Volatile
    var value: String? = null

    /**
     * Called by the page (on the JavaScript bridge thread) to set the extra header.
     */
    @JavascriptInterface
    fun setExtraInfoHead(key: String?, value: String?) {
        if (activity.isFinishing) return
        this.key = key
        this.value = value
    }
}
