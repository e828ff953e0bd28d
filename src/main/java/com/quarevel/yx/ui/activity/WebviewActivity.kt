/*
 * Loads one page in a web view with a title bar and a progress bar. onCreate builds the address
 * from the extras and the stored session, and keeps link clicks inside the same view. The back key
 * walks the view's history before it closes the screen.
 */
package com.quarevel.yx.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quarevel.yx.R
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.utils.Preference
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * Shows a web page: extras "url" (relative ones are resolved against the server_url setting),
 * "title" and "id"; the session is appended when logged in.
 */
class WebviewActivity : AppCompatActivity() {

    // These are read-only preferences; a non-empty customer id is what counts as logged in here.
    private val token: String by Preference("token", "")
    private val customerId: String by Preference("customer_id", "")

    /** The page address actually loaded. */
    lateinit var pageUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val title = intent.getStringExtra("title") ?: ""
        var url = intent.getStringExtra("url") ?: ""
        toolbar.title = ""
        tv_title.text = title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // An address without "http" anywhere is treated as relative: "news/1" becomes the base URL
        // followed by "news/1".
        if (!url.contains("http")) {
            url = RetrofitHelper.baseUrl + url
        }
        if (customerId.isNotEmpty()) {
            // Example: "a?b=1" gets "&tok=…&cid=…" and "a" gets "?tok=…&cid=…"; both values are
            // URL-encoded.
            url += (if (url.contains("?")) "&" else "?") + "tok=" + Uri.encode(token) + "&cid=" + Uri.encode(customerId)
        }
        pageUrl = url
        webView.webViewClient = object : WebViewClient() {
            // Loading every link here keeps it in this view's history, which the back key then
            // uses.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar hides at 100 percent and shows again for the next page.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                // The page's own title is used only when no title extra was given.
                if (title.isEmpty() && pageTitle != null) tv_title.text = pageTitle
            }
        }
        webView.loadUrl(pageUrl)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        webView.destroy()
        super.onDestroy()
    }
}
