package com.quarevel.yx.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.junhua.android.permission.PermissionAgent
import cn.junhua.android.permission.agent.callback.OnDeniedCallback
import cn.junhua.android.permission.agent.callback.OnGrantedCallback
import cn.junhua.android.permission.agent.callback.OnRationaleCallback

import com.quarevel.yx.R
import com.quarevel.yx.http.RetrofitHelper
import com.quarevel.yx.base.BaseMvpSwipeBackActivity
import com.quarevel.yx.event.OpenFragmentEvent
import com.quarevel.yx.mvp.contract.ContentContract
import com.quarevel.yx.mvp.presenter.ContentPresenter
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.WebPageNavigationJsObject
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.X5WebView
import com.just.agentweb.AgentWeb
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus

class CallChargeActivity : BaseMvpSwipeBackActivity<ContentContract.View, ContentContract.Presenter>(), ContentContract.View {

    /**
     * Left empty, so this screen takes no action when tokenInvalid is signalled.
     */
    override fun tokenInvalid() {
    }

    private var agentWeb: AgentWeb? = null
    /**
     * Preference-delegated values are read from persistent storage on every access; token and
     * customerId end up as query parameters of the loaded URL.
     */
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var shareId: String = ""
    /**
     * shareTitle and shareUrl are assigned only when the intent carries extras, so the intent must
     * include them before initView reads them for the toolbar and URL.
     */
    private lateinit var shareTitle: String
    private lateinit var shareUrl: String

    /**
     * An is_vip value of 0 is the only case that triggers the popup in initView.
     */
    private var isVip by Preference("is_vip", 0)
    private var vipPopupWindow: BackgroundDarkPopupWindow? = null
    private var btnSave: Button? = null
    private var pop_close: TextView? = null

    var webPageNavigationJsObject: WebPageNavigationJsObject? = null

    private var customerId by Preference("customer_id", "")

    override fun createPresenter(): ContentContract.Presenter = ContentPresenter()

    override fun initView() {
        super.initView()
        val bundle = intent.extras
        bundle?.let {
            // Missing keys fall back to empty strings, so an absent url becomes "" and is then
            // prefixed with the base URL below.
            shareId = bundle.getString("id","")
            shareTitle = bundle.getString("title","")
            shareUrl = bundle.getString("url","")
        }

        val toolbar_my = findViewById<Toolbar>(R.id.toolbar)
        toolbar_my.setTitle(shareTitle)
        setSupportActionBar(toolbar_my)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Any URL without "http" anywhere in it is treated as relative, e.g. "/call/index" becomes
        // RetrofitHelper.baseUrl + "/call/index".
        if(!shareUrl.contains("http")){ /** 相对路径 ，拼接 */
            shareUrl = RetrofitHelper.baseUrl + shareUrl
        }
        // The parameters are added only when a customer id is stored; the separator depends on an
        // existing query, e.g. ".../a?x=1" becomes ".../a?x=1&tok=<token>&cid=<id>", while ".../a"
        // gets "?tok=".
        if(customerId.length>0){
            if(shareUrl.contains("?")){
                // Uri.encode percent-escapes reserved characters, so a token "a b" is sent as
                // "a%20b" and cannot break the query string.
                shareUrl = shareUrl + "&tok=" + Uri.encode(token)  + "&cid="+Uri.encode(customerId)
            }else{
                shareUrl = shareUrl + "?tok=" + Uri.encode(token)  + "&cid="+Uri.encode(customerId)
            }
        }

        findViewById<TextView>(R.id.tv_tip).setOnClickListener(onClickListener)

        if (isVip == 0){
            // Posting to ll_gas defers the popup until the layout is attached, because
            // showAtLocation needs the view's window token to anchor to.
            findViewById<LinearLayout>(R.id.ll_gas).post(object : Runnable {
                override fun run() {
                    showIntegralPopup()
                }
            })
        }

    }

    /** 弹出积分 弹框 */
    private fun showIntegralPopup() {
        // Guards against stacking a second popup if this is called while one is already visible.
        if (vipPopupWindow?.isShowing == true) {
            return
        }
        val context: Context = this
        val contentView = LayoutInflater.from(context).inflate(
                R.layout.popup_not_vip, null
        )

        btnSave = contentView.findViewById(R.id.btn_save)
        pop_close = contentView.findViewById(R.id.pop_integral_close)


        // Dismissing here also fires the dismiss listener below, so the activity finishes right
        // after the event asking for fragment 3 is posted.
        btnSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                vipPopupWindow?.dismiss()
                EventBus.getDefault().post(OpenFragmentEvent(3))
            }
        })
        pop_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                vipPopupWindow?.dismiss()
            }
        })


        vipPopupWindow = BackgroundDarkPopupWindow(
                contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        vipPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Not focusable and not outside-touchable, so touches outside the popup do not close it;
        // only the two buttons dismiss it.
        vipPopupWindow?.isFocusable = false
        vipPopupWindow?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        vipPopupWindow?.animationStyle = android.R.style.Animation_Dialog
        // The dark overlay is configured before showing, and darkFillScreen makes it cover the
        // whole screen.
        vipPopupWindow?.setDarkColor(Color.parseColor("#a0000000"))
        vipPopupWindow?.resetDarkPosition()
        vipPopupWindow?.darkFillScreen()
        vipPopupWindow?.isOutsideTouchable = false

        val rootview = findViewById<LinearLayout>(R.id.ll_gas)
        vipPopupWindow?.showAtLocation(rootview, Gravity.CENTER, 0, 0)

        // Whatever way the popup closes, the field is cleared and the activity ends, so a non-VIP
        // user cannot stay on this page.
        vipPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                vipPopupWindow = null
                finish()
            }
        })
    }

    /** 开始调起 x5内核 载入url */
    private fun initWebView() {
        // Reached only through start() or a permission grant; the tip view is swapped for the
        // WebView before loading.
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        findViewById<X5WebView>(R.id.x5Webview).visibility = View.VISIBLE

        Logger.d("shareUrl= $shareUrl")
        findViewById<X5WebView>(R.id.x5Webview).loadUrl(shareUrl)

        // The JS object is exposed to page scripts as "czb"; its key and value are later reused as
        // an extra HTTP header on in-page navigations.
        webPageNavigationJsObject = WebPageNavigationJsObject(this)
        findViewById<X5WebView>(R.id.x5Webview).addJavascriptInterface(webPageNavigationJsObject, "czb")

        findViewById<X5WebView>(R.id.x5Webview).webChromeClient = object : com.tencent.smtt.sdk.WebChromeClient(){
            //加载的进度
            override fun onProgressChanged(webView: com.tencent.smtt.sdk.WebView?, progress: Int) {
                super.onProgressChanged(webView, progress)
                // The progress bar is hidden only at exactly 100; every lower value shows it and
                // updates its level.
                if (progress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE//加载完网页进度条消失
                } else {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE//开始加载网页时显示进度条
                    findViewById<ProgressBar>(R.id.progressBar).progress = progress   //设置进度值
                }
            }

            override fun onReceivedTitle(webView: com.tencent.smtt.sdk.WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                Log.e("标题",title)
            }
        }

        findViewById<X5WebView>(R.id.x5Webview).webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
                /**
                 *  防止加载网页时调起系统浏览器
                 */
                 override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
                     Log.e("url=",url)
                     // For payment-app schemes the WebView first steps back off the redirect page,
                     // then the scheme is handed to Android; if no app resolves it, startActivity
                     // throws and the toast is shown.
                     if (url!!.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                         findViewById<X5WebView>(R.id.x5Webview).goBack()
                         try {
                             val intent = Intent()
                             intent.action = Intent.ACTION_VIEW
                             intent.data = Uri.parse(url)
                             startActivity(intent)
                         } catch (e: Exception) {
                             Toast.makeText(this@CallChargeActivity, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                         }

                         return true
                     }else if(url.startsWith("yxs://")){
                         Logger.d("yxsurl = " + url)
                         val uri = Uri.parse(url)
                         if(uri.authority.equals("webview")){
                             val params = uri.queryParameterNames
                             val orderid = uri.getQueryParameter("orderid")
                             Logger.d("调起支付 orderid = $orderid")

                             val intent = Intent(this@CallChargeActivity, SubmitPayCallActivity::class.java)
                             intent.putExtra("orderId", orderid)
                             startActivity(intent)

                         }else if(uri.authority.equals("action")){
                             val type = uri.getQueryParameter("type")

                             // The phone parameter is stored for every action link, not only
                             // login, and becomes "" when absent.
                             phone = uri.getQueryParameter("phone") ?: ""
                             if(type == "login"){
                                 val intent = Intent(this@CallChargeActivity, LoginActivity::class.java)
                                 startActivity(intent)
                                 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                             }
                         }
                         return true

                     }else if(url.startsWith("http://m.amap.com")){
                         // Mobile map pages are loaded in this same view, and goBack later skips
                         // over them.
                         view!!.loadUrl(url)
                         return true
                     }else if(url.startsWith("androidamap://route")){
                         // Native map routes and ditu.amap.com links are consumed and not loaded
                         // at all.
                         return true
                     }else if(url.startsWith("http://ditu.amap.com")  || url.startsWith("https://ditu.amap.com")){
                         return true
                     }else{
                         // When the JS object holds a header key, the navigation is reissued with
                         // that key/value as an extra header; otherwise the URL is reloaded
                         // plainly.
                         if (webPageNavigationJsObject != null && webPageNavigationJsObject?.key!= null ) {
                             val additionalHttpHeaders = mutableMapOf(webPageNavigationJsObject!!.key to webPageNavigationJsObject!!.value)
                             view?.loadUrl(url,additionalHttpHeaders);
                             return true
                         }else{
                             view?.loadUrl(url);
                             return true
                         }
                     }
                }
        }
    }

    /**
     * Supplies the layout that the base activity inflates, which holds toolbar, ll_gas, tv_tip,
     * progressBar and x5Webview.
     */
    override fun attachLayoutRes(): Int = R.layout.activity_gas

    override fun initData() {

    }

    override fun start() {
        // Both storage and coarse location must already be granted for the page to load at once.
        val flag = PermissionAgent.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (flag) {
            initWebView()
        } else {
            // Below Android M permissions are granted at install time, so the page loads without a
            // runtime request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions()
            } else {
                initWebView()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        return super.onOptionsItemSelected(item)
    }

    /**
     * The system back button and the back key both go through goBack, so web history is used
     * before the activity closes.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        /** 覆写返回事件 */
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        goBack()
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestPermissions() {
        // The callbacks are registered first and the request runs only when apply() is called.
        PermissionAgent.getInstance().requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(OnGrantedCallback { context, permissions ->
                    Log.d("", "onGranted() called with: permissions = [$permissions]")
                    // Only a grant loads the page; a denial leaves the tip view visible so the
                    // user can tap it to try again.
                    initWebView()
                })
                .onDenied(OnDeniedCallback { context, permissions ->
                    Log.d("", "onDenied() called with: permissions = [$permissions]")
                    //判断是否有被拒绝的权限并且已经不再询问
                    if (PermissionAgent.getInstance().hasAlwaysDeniedPermission(permissions)) {
                        showMsg("请打开定位权限后操作")
                        intentPermisstionSetting()
                    }
                })
                .onRationale(OnRationaleCallback { context, permissions, executor ->
                    executor.execute()

                    Log.d("", "onRationale() called with: permissions = [$permissions], executor = [$executor]")
                })
                .apply()
    }

    private fun intentPermisstionSetting() {
        // Opens the app's permission settings page, passing 256 + 35 as the request code.
        PermissionAgent.getInstance().startSettingPage(256 + 35)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The X5 WebView is destroyed after super.onDestroy so its native resources are released
        // with the activity.
        if(findViewById<X5WebView>(R.id.x5Webview)!=null){
            findViewById<X5WebView>(R.id.x5Webview).destroy()
        }
    }

    fun goBack() {
        // Steps back one history entry; if the page reached is a map page, it steps back once more
        // so map redirects are skipped. For example, history A → m.amap.com → B goes from B
        // straight to A.
        if(findViewById<X5WebView>(R.id.x5Webview).canGoBack()){
            findViewById<X5WebView>(R.id.x5Webview).goBack()
            if(findViewById<X5WebView>(R.id.x5Webview).url.startsWith("http://m.amap.com") || findViewById<X5WebView>(R.id.x5Webview).url.startsWith("http://ditu.amap.com/")
                    || findViewById<X5WebView>(R.id.x5Webview).url.startsWith("https://m.amap.com")|| findViewById<X5WebView>(R.id.x5Webview).url.startsWith("https://ditu.amap.com/")){
                findViewById<X5WebView>(R.id.x5Webview).goBack()
            }
        }else{
            // With no web history left, back closes the activity.
            finish()
        }
    }

    /**
     * Tapping the tip view is how the user triggers the permission check and page load.
     */
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.tv_tip -> start()
        }
    }

    var phone = "";

    /**
     * This android.webkit client mirrors the X5 routing for an AgentWeb view; it checks view.url,
     * the page currently shown, not the requested URL.
     */
    private val webViewClient = object : WebViewClient() {
        /**
         *  防止加载网页时调起系统浏览器
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = view.url
            Logger.d("webViewClient url = $url")
            if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                agentWeb?.let {
                    // For payment schemes it tries back() on the AgentWeb and calls it again if
                    // the first call returns false, before launching the external app.
                    if (!it.back()) {
                        it.back()
                    }
                }
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@CallChargeActivity, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                }

                return true
            } else if (url.startsWith("androidamap://route")) {
                return true
            } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                return true
            } else {
                if (webPageNavigationJsObject != null && webPageNavigationJsObject?.key!= null ) {
                    val additionalHttpHeaders = mutableMapOf(webPageNavigationJsObject!!.key to webPageNavigationJsObject!!.value)
                    // Other links are reloaded through the AgentWeb's WebView, with the JS
                    // object's header when a key is set, and then the default result from super is
                    // returned.
                    agentWeb?.webCreator?.webView?.loadUrl(url, additionalHttpHeaders);
                }else{
                    agentWeb?.webCreator?.webView?.loadUrl(url);
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Every SSL error cancels the load, so a page with a certificate problem is not shown.
            handler?.cancel()
            Logger.d("error$error")
        }


    }

    private val webChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)

            // Copies the page's title into the tv_title view each time the page reports one.
            findViewById<TextView>(R.id.tv_title).text = title
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }

    }


}
