/*
 * Hosts a fuel-discount web page in an X5 WebView, which opens only after the presenter supplies
 * an auth code. initView asks the presenter for that code, reads the id, title and url extras,
 * wires the tip text to start(), and shows a blocking popup to users whose stored VIP flag is 0.
 * Closing that popup by either button finishes the activity. The presenter's answer arrives in
 * setGasToken, which stores the code and calls initWebView; start() checks location and storage
 * permissions before calling it too. The page's links are intercepted so payment and map schemes
 * open other apps, and Back walks the page history before closing.
 */
package com.quarevel.yx.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.junhua.android.permission.PermissionAgent
import cn.junhua.android.permission.agent.AgentExecutor
import cn.junhua.android.permission.agent.callback.OnDeniedCallback
import cn.junhua.android.permission.agent.callback.OnGrantedCallback
import cn.junhua.android.permission.agent.callback.OnRationaleCallback

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpSwipeBackActivity
import com.quarevel.yx.event.OpenFragmentEvent
import com.quarevel.yx.mvp.contract.GasContract
import com.quarevel.yx.mvp.presenter.GasPresenter
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.WebPageNavigationJsObject
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.just.agentweb.AgentWeb
import com.orhanobut.logger.Logger
import com.tencent.smtt.sdk.WebSettings

import kotlinx.android.synthetic.main.activity_gas.*

import org.greenrobot.eventbus.EventBus

//加油
class GasActivity : BaseMvpSwipeBackActivity<GasContract.View, GasContract.Presenter>(), GasContract.View {
    /**
     * Builds the presenter that answers requestGasToken through setGasToken and is reached as
     * mPresenter.
     */
    override fun createPresenter(): GasContract.Presenter {
        return GasPresenter()
    }

    /**
     * Presenter callback: stores the code, then builds the page. An empty code makes initWebView
     * request a new one instead of loading, so this can be called more than once.
     */
    override fun setGasToken(res: String) {
        authCode = res
        initWebView()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_gas

    /**
     * Read from and written to stored preferences through the Preference delegate, with the given
     * key and default.
     */
    private var username: String by Preference("username", "")

    private var token: String by Preference("token", "")

    /**
     * Stored flag; 0 means the user is not a VIP, which triggers the popup in initView.
     */
    private var isVip: Int by Preference("is_vip", 0)

    private var shareId: String = ""
    /**
     * Assigned only in initView when the intent carries extras; initWebView reads and rewrites
     * shareUrl.
     */
    private lateinit var shareTitle: String
    private lateinit var shareUrl: String
    private var agentWeb: AgentWeb? = null

    /**
     * Set by setGasToken and appended as the authCode query parameter; an empty value makes
     * initWebView fetch a token instead of loading.
     */
    var authCode: String = ""

    override fun initView() {
        super.initView()

        // Starts the token request first; its answer comes back through setGasToken.
        mPresenter?.requestGasToken()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "全国优惠加油"
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val bundle = intent.extras
        // Missing keys fall back to empty strings rather than null.
        if (bundle != null) {
            shareId = bundle.getString("id", "")
            shareTitle = bundle.getString("title", "")
            shareUrl = bundle.getString("url", "")
        }


        // The tip text is the manual entry point: tapping it runs start(), which checks
        // permissions and then loads the page.
        findViewById<TextView>(R.id.tv_tip).setOnClickListener(onClickListener)



        if (isVip == 0) {
            // Posted to the layout's queue so the popup is shown once ll_gas is attached;
            // showAtLocation needs an anchor that already has a window.
            findViewById<LinearLayout>(R.id.ll_gas).post { showIntegralPopup() }
        }
    }

    override fun initData(){

    }

    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tv_tip -> {
                start()
            }

        }
    }

    private var btnSave: android.widget.Button? = null
    private var pop_close: android.widget.TextView? = null
    private var vipPopupWindow: com.quarevel.yx.widget.BackgroundDarkPopupWindow? = null

    private fun showIntegralPopup() {
        // Returns early while a popup is already showing, so a repeated call does not stack a
        // second one.
        if (vipPopupWindow != null && vipPopupWindow!!.isShowing)
            return
        val context: Context = this
        val contentView = android.view.LayoutInflater.from(context).inflate(R.layout.popup_not_vip, null)

        btnSave = contentView.findViewById(R.id.btn_save)
        pop_close = contentView.findViewById(R.id.pop_integral_close)

        if (btnSave != null) {
            // Dismissing triggers the dismiss listener, which finishes this activity; the
            // OpenFragmentEvent(3) is then posted over EventBus for whichever subscriber handles
            // it.
            btnSave!!.setOnClickListener {
                if (vipPopupWindow != null) {
                    vipPopupWindow!!.dismiss()
                }
                EventBus.getDefault()
                        .post(OpenFragmentEvent(3))
            }
        }

        if (pop_close != null) {
            // Close button only dismisses, which also ends the activity through the dismiss
            // listener.
            pop_close!!.setOnClickListener {
                if (vipPopupWindow != null) {
                    vipPopupWindow!!.dismiss()
                }
            }
        }

        vipPopupWindow = BackgroundDarkPopupWindow(contentView,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT)
        vipPopupWindow!!.softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Not focusable and, further down, not closable by outside touches, so only the two
        // buttons can close it.
        vipPopupWindow!!.isFocusable = false
        vipPopupWindow!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        vipPopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        vipPopupWindow!!.darkColor = android.graphics.Color.parseColor("#a0000000")
        vipPopupWindow!!.resetDarkPosition()
        vipPopupWindow!!.darkFillScreen()
        vipPopupWindow!!.isOutsideTouchable = false
        vipPopupWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.ll_gas), android.view.Gravity.CENTER, 0, 0)
        // Every dismissal clears the reference and finishes the activity, so a non-VIP user can
        // never stay on this screen.
        vipPopupWindow!!.setOnDismissListener {
            vipPopupWindow = null
            finish()
        }
    }

    /**
     * Builds the URL, shows the WebView and configures it. Precondition: authCode is non-empty;
     * otherwise a new token is requested and nothing loads.
     */
    private fun initWebView() {
        if (authCode.isNullOrEmpty()){
            mPresenter?.requestGasToken()
            return
        }
        if (!shareUrl.contains("authCode")) shareUrl = shareUrl + (if (shareUrl.contains("?")) "&" else "?") + "platformType=PLATFORM_TYPE_PLACEHOLDER&authCode=" + authCode

        x5Webview.loadUrl(shareUrl)
        // Swaps the tip text for the WebView now that a page is loading.
        tv_tip.visibility = View.GONE
        x5Webview.visibility = View.VISIBLE
        val webSetting = x5Webview.settings
        webSetting.setDomStorageEnabled(true)
        x5Webview.getSettings().setGeolocationEnabled(true)
        // Raises the app cache size limit to Long.MAX_VALUE.
        x5Webview.getSettings().setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        x5Webview.getSettings().setUserAgent("APP_ID_PLACEHOLDERAndroid")
        x5Webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT)
        x5Webview.getSettings().setDefaultTextEncodingName("utf-8")

        val settings = x5Webview.getSettings()
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setSupportMultipleWindows(true)
        settings.setAllowContentAccess(true)
        settings.setDatabaseEnabled(true)
        settings.setAppCacheEnabled(true)
        settings.setAllowFileAccess(true)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setSavePassword(false)
        settings.setSaveFormData(false)

        settings.setUseWideViewPort(true)  //设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true) //和setUseWideViewPort(true)一起解决网页自适应问题
        // Fixes text zoom at 100 percent so the system font scale does not resize the page text.
        settings.setTextZoom(100)


        // Logs the URL with every occurrence of the auth code replaced by "***".
        Logger.d("shareUrl= " + shareUrl.replace(authCode, "***"))
        webPageNavigationJsObject = WebPageNavigationJsObject(this)
        // Exposes the bridge to page scripts as "czb". The page can set its key and value, which
        // the URL handler below sends as an extra request header.
        x5Webview.addJavascriptInterface(webPageNavigationJsObject, "czb")
        x5Webview.setWebChromeClient(object : com.tencent.smtt.sdk.WebChromeClient() {
            override fun onProgressChanged(webView: com.tencent.smtt.sdk.WebView?, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progressBar.visibility = View.VISIBLE//开始加载网页时显示进度条
                    progressBar.progress = newProgress//设置进度值
                }
            }
            //获取Web页中的标题
            override fun onReceivedTitle(webView: com.tencent.smtt.sdk.WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                Log.e("标题", title)
            }
        })
        x5Webview.setWebViewClient(object : com.tencent.smtt.sdk.WebViewClient() {

            // Decides where each navigation goes. Payment schemes and map-app schemes open
            // external apps, mobile map pages stay in this view, ditu map pages are swallowed, and
            // everything else is reloaded here with any header set by the page. The method returns
            // true on every path.
            override fun shouldOverrideUrlLoading(webview: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
                Log.e("url=", url)
                // Steps back first so the view does not stay on the page that launched the payment
                // app; if no app handles the URI, startActivity throws and a "client not
                // installed" toast is shown.
                if (url!!.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    x5Webview.goBack()
                    try {
                        val intent = android.content.Intent()
                        intent.action = android.content.Intent.ACTION_VIEW
                        intent.data = android.net.Uri.parse(url)
                        startActivity(intent)

                    } catch (e: Exception) {
                        android.widget.Toast.makeText(this@GasActivity, "未安装相应的客户端", android.widget.Toast.LENGTH_LONG).show()
                    }
                    return true
                } else if (url.startsWith("http://m.amap.com")) {
                    // Mobile map pages are loaded inside this same view rather than handed to
                    // another app.
                    webview!!.loadUrl(url)
                    return true
                } else if (url.startsWith("androidamap://") || url.startsWith("amapuri://")) {
                    try {
                        val intent = android.content.Intent()
                        intent.action = android.content.Intent.ACTION_VIEW
                        intent.data = android.net.Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        // No app could open the map URI, so the user is sent to the app store page
                        // for that map package.
                        mark("com.autonavi.minimap")
                    }

                    return true
                } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    // Returning true without loading drops these map navigations entirely.
                    return true
                }
                // Key and value set by the page are not cleared here, so every later navigation in
                // this view also carries that header.
                if (webPageNavigationJsObject != null && webPageNavigationJsObject!!.key != null) {
                    // 带上页面通过js设置的请求头
                    val extraHeaders = mutableMapOf(webPageNavigationJsObject!!.key to webPageNavigationJsObject!!.value)
                    webview?.loadUrl(url, extraHeaders)
                } else {
                    webview?.loadUrl(url)
                }
                return true
            }
        })
    }

    /**
     * Permission gate in front of initWebView. Below Android M permissions are granted at install
     * time, so the page loads directly; on M and later a missing permission starts a runtime
     * request.
     */
    override fun start() {

        if (!PermissionAgent.getInstance().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions()
            } else {
                initWebView()
            }
        } else {
            initWebView()
        }
    }

    private fun requestPermissions() {
        // Asks for each permission. Only onGranted loads the page; a denial does nothing unless
        // the permission is permanently denied.
        PermissionAgent.getInstance().requestEach(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(object : OnGrantedCallback<List<String>> {
            override fun onGranted(context: Context, permissions: List<String>) {
                Log.d("", "onGranted() called with: permissions = [$permissions]")
                initWebView()
            }
        }).onDenied(object : OnDeniedCallback<List<String>> {
            override fun onDenied(context: Context, permissions: List<String>) {
                Log.d("", "onDenied() called with: permissions = [$permissions]")
                // A permanently denied permission cannot be requested again, so the user gets a
                // message asking to enable location and is sent to the settings page.
                if (PermissionAgent.getInstance().hasAlwaysDeniedPermission(permissions)) {
                    showMsg("请打开定位权限后操作")
                    intentPermisstionSetting()
                }
            }
        }).onRationale(object : OnRationaleCallback<List<String>> {
            override fun onRationale(context: Context, permissions: List<String>, executor: AgentExecutor) {
                // 在合适的时机，继续执行请求流程。
                executor.execute()

                Log.d("", "onRationale() called with: permissions = [$permissions], executor = [$executor]")
            }
        }).apply()
    }

    private fun intentPermisstionSetting() {
        // Opens the permission settings page through PermissionAgent, passing 291 as the request
        // code.
        PermissionAgent.getInstance().startSettingPage(291)
    }

    private val webViewClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(webview: WebView, webResourceRequest: WebResourceRequest): Boolean {

            val url = webview.getUrl()
            Logger.d("webViewClient url = $url")
            if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                if (agentWeb != null) {
                    if (!agentWeb!!.back())
                        agentWeb!!.back()
                }

                try {
                    val intent = android.content.Intent()
                    intent.action = android.content.Intent.ACTION_VIEW
                    intent.data = android.net.Uri.parse(url)
                    startActivity(intent)

                } catch (e: Exception) {
                    android.widget.Toast.makeText(this@GasActivity, "未安装相应的客户端", android.widget.Toast.LENGTH_LONG).show()
                }
                return true
            } else if (url.startsWith("androidamap://") || url.startsWith("amapuri://")) {
                try {
                    val intent = android.content.Intent()
                    intent.action = android.content.Intent.ACTION_VIEW
                    intent.data = android.net.Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    mark("com.autonavi.minimap")
                }

                return true
            } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                return true
            }
            if (webPageNavigationJsObject != null && webPageNavigationJsObject!!.key != null) {
                // 带上页面通过js设置的请求头，用完即清空
                val extraHeaders = mutableMapOf(webPageNavigationJsObject!!.key to webPageNavigationJsObject!!.value)
                agentWeb?.webCreator?.webView?.loadUrl(url, extraHeaders)
                webPageNavigationJsObject!!.key = null
                webPageNavigationJsObject!!.value = null
            } else {
                agentWeb?.webCreator?.webView?.loadUrl(url)
            }
            return super.shouldOverrideUrlLoading(webview, webResourceRequest)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: android.webkit.SslErrorHandler?, error: android.net.http.SslError?) {
            if (handler != null) {
                handler.cancel()
            }

            Logger.d("error" + error)
        }

    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {

            super.onReceivedTitle(view, title)
            val titleView = findViewById<TextView>(R.id.tv_title)
            titleView.text = title
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }


    //----------------------------------------------------------- 菜单的操作 ------------------------------------------------------------------------------//
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        return when (item?.itemId) {
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun tokenInvalid() {

    }

    //----------------------------------------------------------- 其他的处理操作 -------------------------------------------------------------------------------------//
    override fun onBackPressed() {
        goBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Non-Back keys keep their default handling; Back is consumed after goBack runs, so it
        // never closes the activity directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        goBack()
        return true
    }


    override fun onResume() {
        super.onResume()
    }

    var webPageNavigationJsObject: WebPageNavigationJsObject? = null

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the X5 WebView after the superclass teardown.
        x5Webview.destroy()


    }


    /**
     * Steps back one page in the WebView, or finishes the activity when there is no history. If
     * the URL read after stepping back is a map page, it steps back a second time so Back skips
     * those pages.
     */
    fun goBack() {
        if (x5Webview.canGoBack()) {
            x5Webview.goBack()
            val url = x5Webview.getUrl()
            if (url.startsWith("http://m.amap.com") || url.startsWith("http://ditu.amap.com/")
                    || url.startsWith("https://m.amap.com") || url.startsWith("https://ditu.amap.com/"))
                x5Webview.goBack()
        } else
            finish()
    }

    /**
     * 将用户引到应用市场的所做操作
     *
     * @param packageName 软件包名字
     */
    fun mark(packageName: String) {
        try {
            val intent = Intent()

            intent.action = Intent.ACTION_VIEW

            intent.data = Uri.parse("market://details?id=" + packageName)

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            this.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "手机未安装应用商店", Toast.LENGTH_SHORT).show()
        }

    }
}
