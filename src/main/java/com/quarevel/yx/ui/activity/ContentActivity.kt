/*
 * Shows one help or news article as HTML inside a WebView that is built at runtime. initView reads
 * the intent extras and picks the content source. An article id asks the presenter for the detail,
 * a message id asks for a news list, and a serialized HelpBean is shown at once. Presenter results
 * arrive in setAticleDetail or setNewsList, which keep the first row and call initWebView. The
 * toolbar shows a loading text until the page finishes and then shows shareTitle. onDestroy
 * releases the WebView.
 */
package com.quarevel.yx.ui.activity

import android.annotation.SuppressLint
import android.net.http.SslError
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpSwipeBackActivity
import com.quarevel.yx.mvp.contract.NewsContract
import com.quarevel.yx.mvp.model.bean.HelpBean
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.presenter.NewsPresenter
import com.quarevel.yx.utils.Preference

class ContentActivity : BaseMvpSwipeBackActivity<NewsContract.View, NewsContract.Presenter>(), NewsContract.View {


    private var shareId:Int = 0
    private lateinit var shareTitle:String
    private var shareUrl:String? = null
    private var mWebView: WebView? = null
    private var helpBean: HelpBean? = null
    /**
     * This script is appended after the article HTML, so it runs once the img tags above it exist.
     * It stretches every image to the view's width and keeps its aspect ratio.
     */
    val js = "<script type=\"text/javascript\">" +
            "var imgs = document.getElementsByTagName('img');" +      // 找到图片
            "for(var i = 0; i<imgs.length; i++){" +
            "imgs[i].style.width = '100%';" +                       // 宽度改为100%
            "imgs[i].style.height = 'auto';" +
            "}" +
            "</script>";

    /**
     * These are read and written through the Preference delegate under the given keys, with an
     * empty-string default.
     */
    private var customerId: String by Preference("customer_id","")
    private var username : String by Preference("username", "")
    private var token: String by Preference("token", "")
    /**
     * The key starts with a space, so it is a different key from "messageId".
     */
    private var pf_messageId : String by Preference(" messageId", "")

    override fun setAticleDetail(helpResponseBody: HelpResponseBody) {

        if(!helpResponseBody.rows.isNullOrEmpty()){
            // Only the first row is shown; an empty list shows nothing.
            helpBean = helpResponseBody.rows!![0]
            initWebView()
        }
    }

    /**
     * Each call, like setAticleDetail, makes initWebView add a new WebView to cl_main and
     * overwrite mWebView.
     */
    override fun setNewsList(helpResponseBody: HelpResponseBody) {
        //更新帮助中心数据
        if (!helpResponseBody.rows.isNullOrEmpty()) {
            helpBean = helpResponseBody.rows!![0]
            initWebView()
        }
    }

    override fun createPresenter(): NewsContract.Presenter {
        return NewsPresenter()
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun tokenInvalid() {
    }

    override fun initView() {
        super.initView()

        // This local delegated variable writes 0 under "msg_count_update_time" when assigned.
        // Together with the next line, it clears the stored message state each time the screen
        // opens.
        var lastTime : Long by Preference("msg_count_update_time", 0L)
        //top title
        lastTime = 0
        pf_messageId = ""
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // title
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.loading)
        tvTitle.visibility = View.VISIBLE
        // The title view is marked selected 2000 ms after the view is set up.
        tvTitle.postDelayed({ findViewById<TextView>(R.id.tv_title).isSelected = true },2000)
        var messageId = ""
        var aticle_id = ""
        // The keys " messageId" and " aticle_id" start with a space, so the sender must use
        // exactly the same strings.
        intent.extras?.apply {
            shareTitle = getString("title", "")
            helpBean = getSerializable("content") as HelpBean?
            messageId = getString(" messageId","")
            aticle_id = getString(" aticle_id","")
        }

        // The branches are tried in order, and only the first match runs. For example, aticle_id
        // "7" with messageId "3" requests detail 7 and changes the status of 3, but does not
        // request the news list.
        if(aticle_id.isNotEmpty()){
            mPresenter?.requestAticleDetail(aticle_id)
            if(messageId.isNotEmpty()){
                mPresenter?.changeStatus(messageId!!)
            }
        }else if (messageId.isNotEmpty()){
            mPresenter?.requestNewsList(1, messageId!!)
            mPresenter?.changeStatus(messageId!!)
        }else if (helpBean != null) {
            // A bean passed in the intent needs no network call, so the page is built from it
            // directly.
            runOnUiThread { initWebView() }
        }else{
            // With no id and no bean there is nothing to show, so the screen shows a message and
            // closes.
            showMsg("数据为空，无法打开")
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "WrongConstant")
    private fun initWebView() {
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        // The WebView is created from the application context and fills the cl_main container.
        mWebView = WebView(applicationContext)
        findViewById<LinearLayout>(R.id.cl_main).addView(mWebView,params)
        val webSettings = mWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许JS弹窗
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许JS弹窗
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.blockNetworkImage = false// 是否阻止加载网络图片
        webSettings.mediaPlaybackRequiresUserGesture = false//如果是视频自动播放
        mWebView!!.webViewClient = webViewClient
        // The base URL is null and the HTML is passed as a string, so the page is not tied to any
        // origin.
        mWebView!!.loadDataWithBaseURL(null, helpBean?.content + js, "text/html", "UTF-8", null)
    }

    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        // When loading ends, the toolbar switches from the loading text to shareTitle. Each audio
        // element is then asked to play, which relies on mediaPlaybackRequiresUserGesture being
        // false.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if(shareTitle != null){
                findViewById<TextView>(R.id.tv_title).text = shareTitle
            }
            mWebView?.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()")
        }

        // Any SSL error cancels that load, and super is not called.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if(handler != null){
                handler.cancel()
            }
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        // This sets the toolbar text to the page's own title.
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
        }
        return super.onOptionsItemSelected(item)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_content
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * The WebView is destroyed before super.onDestroy and the field is set to null, so later
     * mWebView?. calls do nothing.
     */
    override fun onDestroy() {
        if (mWebView != null) {
            mWebView!!.destroy()
        }
        mWebView = null
        super.onDestroy()

    }



}
