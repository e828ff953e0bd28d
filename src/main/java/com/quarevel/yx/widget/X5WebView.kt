package com.quarevel.yx.widget

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The X5 (Tencent TBS) web view of the web screens, set up for ordinary H5 pages: JavaScript,
 * DOM storage and databases on, pages fitted to the width, links opened in the view itself.
 * Screens may replace the clients and change settings afterwards.
 */
class X5WebView : WebView {

    constructor(context: Context) : super(context) {
        initWebViewSettings()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebViewSettings()
    }

    private fun initWebViewSettings() {
        val webSetting = settings
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.domStorageEnabled = true
        webSetting.databaseEnabled = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.setSupportZoom(false)
        webSetting.defaultTextEncodingName = "utf-8"
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }
        }
    }
}
