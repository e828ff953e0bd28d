/*
 * Shows a paged, pull-to-refresh product list fetched through the presenter, and lets the user
 * share a product's picture to WeChat or save its images to the device. The list flows from
 * getProducts, the refresh listener or the load-more listener into requestProducts, and the answer
 * arrives in setProducts; isRefresh, pageindex and pages together decide whether rows replace or
 * extend the list and when paging stops. Tapping tv_share opens the share popup, which copies the
 * promo text, fills urlList and, on a button tap, sets shareType and onlySaveImg before calling
 * requestShareImg. The presenter replies through setShareImg, which either starts the handler's
 * save chain over urlList or loads the image with Glide and passes it to sendToWX.
 */
package com.quarevel.yx.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.junhua.android.permission.PermissionAgent
import cn.junhua.android.permission.agent.AgentExecutor
import cn.junhua.android.permission.agent.callback.OnDeniedCallback
import cn.junhua.android.permission.agent.callback.OnGrantedCallback
import cn.junhua.android.permission.agent.callback.OnRationaleCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.adapter.RecommendAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.RecommendContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.RecomendPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.ShareImg
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.RecyclerViewItemDecoration
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_recommend.*

import java.io.File
import java.util.ArrayList

/**
 * 爆款推荐
 */
class RecommendActivity : BaseMvpActivity<RecommendContract.View, RecommendContract.Presenter>(),
        RecommendContract.View {


    /**
     * Created in initData; sendToWX calls it with a safe call, so no request is sent while it is
     * null.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Copied into req.scene by sendToWX; the friend button sets it to 0 and the other share button
     * sets it to 1.
     */
    private var shareType = 0//默认分享好友

    /**
     * These three persisted values are cleared together in tokenInvalid before the login screen
     * opens.
     */
    private var username by Preference("username", "")
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    /**
     * Holds a popup only while one is open; its dismiss listener sets it back to null, so the next
     * share tap builds a fresh popup.
     */
    private var sharePopupWindow: BackgroundDarkPopupWindow? = null

    override fun initData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

    }

    private var btSavePic: TextView? = null

    //控件
    private var btLine: LinearLayout? = null
    private var btFriend: LinearLayout? = null
    private var btCancel: LinearLayout? = null

    /**
     * Set before each requestShareImg call; setShareImg reads it to choose between saving the
     * images and sending to WeChat.
     */
    private var onlySaveImg: Boolean = false//只保存图片，不分享

    //首页商品列表

    private val datas: MutableList<HomeProduct> = mutableListOf()


    /**
     * Built lazily on first access, inside initView, with a spacing of 20 and the Grey300 color.
     */
    private val recyclerViewItemDecoration: RecyclerViewItemDecoration by lazy {
        RecyclerViewItemDecoration(this, LinearLayoutManager.HORIZONTAL, 20, ContextCompat.getColor(this, R.color.Grey300))
    }

    private val homeAdapter: RecommendAdapter by lazy {
        // Gets the datas list at construction; showSharePopupWindow and doReConnected read datas
        // directly rather than asking the adapter.
        RecommendAdapter(this, datas)
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }


    override fun createPresenter(): RecommendContract.Presenter {
        return RecomendPresenter()
    }

    //显示加载中
    override fun showLoading() {
        // Shows the lazily built wait dialog shared with hideLoading.
        mDialog.show()
    }

    //隐藏加载
    override fun hideLoading() {
        // Ends both the dialog and any swipe refresh in progress, and re-enables load-more only
        // after a first-page request.
        mDialog.dismiss()
        swipeRefreshLayout?.isRefreshing = false
        if(isRefresh){
            homeAdapter.setEnableLoadMore(true)
        }
    }

    /**
     * Opts this screen into the base class's network-status tip.
     */
    override fun enableNetworkTip(): Boolean = true

    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    //是否刷新
    private var isRefresh = true
    //页数
    private var pageindex = 1

    /**
     * Total page count from the last response. It is reset to 1 before a first-page request so
     * that load-more stays blocked until setProducts stores the real count.
     */
    private var pages = 0
    //排序
    private var orderby: String = ""

    override fun initView() {
        super.initView()
        toolbar.title = "爆款推荐"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Hands the multi-state view to the base class so that setProducts can switch it between
        // the empty and content states.
        mLayoutStatusView = multiple_status_view
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        recyclerView.apply {

            layoutManager = linearLayoutManager
            adapter = homeAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.let {
                addItemDecoration(it)
            }
        }
        // Binds the adapter to the list and wires the load-more, item-click and child-click
        // listeners defined further down.
        homeAdapter.apply {
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
            onItemClickListener = this@RecommendActivity.onItemClickListener
            onItemChildClickListener = this@RecommendActivity.onItemChildClickListener
        }
    }

    /**
     * Loads page 1 when the base class starts the screen.
     */
    override fun start() {
        getProducts()
    }

    /**
     * Calls the base reconnect handling only while no product has been loaded, so a list already
     * on screen is kept when the network returns.
     */
    override fun doReConnected() {
        if (datas.size == 0) {
            super.doReConnected()
        }
    }

    /**
     * Clears the stored credentials first, so the login screen opens with no saved session.
     */
    override fun tokenInvalid() {
        token = ""
        username = ""
        customerId = ""
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 首页列表点击事件
     */
    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        // Routes by platformId: the two listed ids open FactoryDetailActivity and everything else
        // opens ProductDetailActivity. A null item or null platformId fails both equals checks and
        // also goes to ProductDetailActivity.
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            Logger.d("onItemClickListener position is $position")
            if (homeAdapter.getItem(position)?.platformId.equals("bdgx")
                    || homeAdapter.getItem(position)?.platformId.equals("gczx")) {
                startActivity(Intent(this@RecommendActivity, FactoryDetailActivity::class.java).apply {
                    putExtra("HomeProduct", homeAdapter.getItem(position))
                })
            } else {
                startActivity(Intent(this@RecommendActivity, ProductDetailActivity::class.java).apply {
                    putExtra("HomeProduct", homeAdapter.getItem(position))
                })

            }

        }
    }


    /**
     * 滑动到顶部
     */
    fun scrollToTop() {
        // Beyond 20 rows down it jumps straight to the top instead of animating through every row;
        // closer to the top it scrolls smoothly.
        if (linearLayoutManager.findFirstVisibleItemPosition() > 20)
            recyclerView.scrollToPosition(0)
        else
            recyclerView.smoothScrollToPosition(0)
    }


    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
        }
    }


    private val onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            when (view.id) {
                // Only the tv_share child view reacts; any other child click is ignored.
                R.id.tv_share -> {
                    //弹框
                    showSharePopupWindow(position)
                }
            }
        }
    }


    /**
     * 分享图片url
     */
    val urlList: MutableList<String> = mutableListOf()


    //第三方分享
    private fun showSharePopupWindow(position: Int) {
        // Skips building a second popup while one is already showing.
        if (sharePopupWindow == null || !sharePopupWindow!!.isShowing) {
            urlList.clear()
            // Replaces the urls left from any earlier share with this product's comma-separated
            // small_images. A null small_images throws at the !! operator.
            urlList.addAll(datas[position].small_images?.split(",")!!)

            //复制文案
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("RANDOM UUID", datas[position].spreadTips)
            // Copies spreadTips to the clipboard as soon as the popup opens, before the user picks
            // any button.
            clipboard?.primaryClip = clip
            showMsg("分享文案复制成功")

            // Inflates with a null parent because the view becomes the content of the popup
            // window, not part of the activity layout.
            val mLayout = LayoutInflater.from(this)
                    .inflate(R.layout.popup_share, null)

            //保存图片
            btSavePic = mLayout
                    .findViewById(R.id.bt_save_pic)
            //推荐理由
            val tvRecommend = mLayout.findViewById<TextView>(R.id.pop_recommend)
            val tvRecommendTitle = mLayout.findViewById<TextView>(R.id.pop_recommend_title)
            val llSavePic = mLayout.findViewById<LinearLayout>(R.id.ll_save_pic)

            // Makes the save row and the recommendation text visible and fills that text with the
            // same spreadTips that was copied.
            llSavePic.visibility = View.VISIBLE
            tvRecommendTitle.visibility = View.VISIBLE
            tvRecommend.visibility = View.VISIBLE
            tvRecommend.text = datas[position].spreadTips

            btLine = mLayout
                    .findViewById(R.id.bt_line)
            btFriend = mLayout
                    .findViewById(R.id.bt_friend)
            btCancel = mLayout
                    .findViewById(R.id.bt_cancel)
            // Each share button captures position and reads datas[position] at click time, so the
            // product is looked up when the button is tapped.
            btLine?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    shareType = 1
                    onlySaveImg = false
                    mPresenter?.requestShareImg(datas[position].productUId)
                    sharePopupWindow?.dismiss()
                }
            })
            btFriend?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    shareType = 0
                    onlySaveImg = false
                    mPresenter?.requestShareImg(datas[position].productUId)
                    sharePopupWindow?.dismiss()
                }
            })
            // With storage permission granted it shows the wait dialog and requests the share
            // image. On Android M and above without permission it only asks for permission, and
            // the user taps again after granting. Below M it requests the image without showing
            // the dialog.
            btSavePic?.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    //判断有无权限
                    if (PermissionAgent.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        onlySaveImg = true
                        showLoading()
                        mPresenter?.requestShareImg(datas[position].productUId)
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //提示请求权限
                            requestPermissions()
                        } else {
                            onlySaveImg = true
                            mPresenter?.requestShareImg(datas[position].productUId)
                        }
                    }
                }
            })
            btCancel?.setOnClickListener { v -> sharePopupWindow?.dismiss() }
            // Full-screen popup with a darkened background, anchored below the toolbar; outside
            // touches do not close it, so only the buttons dismiss it.
            sharePopupWindow = BackgroundDarkPopupWindow(mLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            sharePopupWindow!!
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            sharePopupWindow!!.isFocusable = true
            sharePopupWindow!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.transparent)))
            sharePopupWindow!!.animationStyle = android.R.style.Animation_Dialog
            sharePopupWindow!!.setDarkColor(Color.parseColor("#a0000000"))
            sharePopupWindow!!.resetDarkPosition()
            sharePopupWindow!!.darkFillScreen()
            sharePopupWindow!!.isOutsideTouchable = false
            sharePopupWindow!!.showAsDropDown(toolbar)
            // 设置消失回掉
            sharePopupWindow!!.setOnDismissListener {
                sharePopupWindow = null
            }
        }
    }

    /**
     * Index of the next url in urlList to save; setShareImg resets it to 0 before starting a
     * chain.
     */
    var imgIndex = 0

    /**
     * The save chain: each MSG_SAVED keeps the file ShareImg last produced, then starts saving the
     * next url with this handler as the target, until every url has been handled.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                ShareImg.MSG_SAVED -> {
                    // The first message of a chain is sent by setShareImg itself, so this check
                    // runs before any file from the new chain exists.
                    if (ShareImg.file != null) {
                        files.add(ShareImg.file!!)
                    }
                    // Example with urlList [a, b, s]: messages save a, b and s while imgIndex goes
                    // 1, 2, 3; the next message finds 3 == size, so it hides the dialog and
                    // reports the save.
                    if (imgIndex < urlList.size) {
                        ShareImg.saveImageToSdCard(this@RecommendActivity, CommonUtil.getImageUrl(urlList[imgIndex]), this)
                        imgIndex++
                    } else {
                        hideLoading()
                        showMsg("图片已保存到相册")
                    }
                }
            }
        }
    }

    /**
     * Collects every File taken from ShareImg.file during the save chains.
     */
    val files: ArrayList<File> = ArrayList()

    override fun setShareImg(img: String) {
        // The urlList already holds the product's small_images from the popup. The share image is
        // appended once so it is saved last, and imgIndex is reset so the chain starts again from the
        // first url.
        if (onlySaveImg) {
            if (!urlList.contains(img)) urlList.add(img)
            Logger.d("urlList = ${urlList}")
            imgIndex = 0
            handler.sendEmptyMessage(ShareImg.MSG_SAVED)

        } else {
            // Issues the Glide load on the UI thread; the WeChat request is built only once
            // onResourceReady delivers the decoded bitmap.
            runOnUiThread {
                Glide.with(this)
                        .asBitmap()
                        .load(CommonUtil.getImageUrl(img))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                sendToWX(resource)
                            }
                        })
            }
        }
    }

    //using_share_img
    var shareBmp: Bitmap? = null

    /**
     * 图片分享到微信
     * @param bmp
     */
    fun sendToWX(bmp: Bitmap) {
        // Keeps a reference so onDestroy can drop it.
        shareBmp = bmp
        // 初始化一个WXImageObject对象
        val imgObj = WXImageObject(bmp)
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = "https://www.baidu.com/"
        val msg = WXMediaMessage(webpage)
        msg.title = "title";
        msg.description = "description";
        msg.mediaObject = imgObj
        // Scales to a fixed 150 by 150 thumbnail. The second argument tells bmpToByteArray whether
        // the scaled bitmap is a different object from bmp, since createScaledBitmap can return
        // bmp itself when the size already matches.
        val thumbBmp = Bitmap.createScaledBitmap(bmp,
                150, 150, true)
        msg.thumbData = ShareImg.bmpToByteArray(thumbBmp, thumbBmp !== bmp)
        // 构造一个Req
        val req = SendMessageToWX.Req()
        // Builds a transaction tag of "img" followed by the current time in milliseconds.
        req.transaction = buildTransaction("img")
        req.message = msg
        // The scene comes from whichever popup button was tapped last.
        req.scene = shareType

        wxApi?.sendReq(req)
    }

    /**
     * Without a type the tag is only the millisecond time; with one the type is prefixed, for
     * example "img" plus the digits.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * A refresh replaces the whole list with the returned rows, while a load-more call appends
     * them.
     */
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        val products = baseListResponseBody.rows
        with(homeAdapter) {
            if (isRefresh) {
                replaceData(products)
            } else {
                addData(products)
            }
        }
        pages = baseListResponseBody.pages
        // Example with pages = 3: pages 1 and 2 call loadMoreComplete, and page 3 calls
        // loadMoreEnd. isRefresh is passed as the gone flag, so a single-page result hides the end
        // footer.
        if (pageindex >= pages) {
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            homeAdapter.loadMoreComplete()
        }

        // Shows the empty view when the adapter holds no rows after the merge, and the content
        // view otherwise.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }

        // Returns to the top after a first page arrives, so a refreshed list does not keep the old
        // scroll offset.
        if (pageindex == 1) {
            scrollToTop()
        }

    }

    /**
     * 下拉刷新
     */
    private val onRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        // Performs the same reset as getProducts. When orderby is empty it sorts by "volume desc".
        override fun onRefresh() {
            isRefresh = true
            pageindex = 1
            pages = 1
            homeAdapter.setEnableLoadMore(true)
            if (orderby != "") {
                mPresenter?.requestProducts(pageindex, orderby)
            } else {
                mPresenter?.requestProducts(pageindex, "volume desc")
            }
        }

    }

    /**
     * 上拉加载更多
     */
    private val onRequestLoadMoreListener = object : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
            // Stops paging once the last known page has been reached. Because a refresh sets pages
            // to 1, no extra page is requested before the first response arrives.
            if (pageindex >= pages) {
                return

            }
            isRefresh = false
            // Stops a pull-to-refresh indicator so that a refresh and a load-more do not appear to
            // run together.
            swipeRefreshLayout.isRefreshing = false
            pageindex++
            if (orderby != "") {
                mPresenter?.requestProducts(pageindex, orderby)
            } else {
                mPresenter?.requestProducts(pageindex, "volume desc")
            }
        }

    }


    private var mTitle: String = ""


    /**
     * 获取列表
     */
    fun getProducts() {
        // Resets paging to page 1, marks the request as a refresh and re-enables load-more before
        // asking the presenter for the first page.
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(true)
        if (orderby != "") {
            mPresenter?.requestProducts(pageindex, orderby)
        } else {
            mPresenter?.requestProducts(pageindex, "volume desc")
        }

    }

    /**
     * Supplies the layout that the base class inflates and that the synthetic view references
     * point into.
     */
    override fun attachLayoutRes(): Int = R.layout.activity_recommend

    /**
     * Drops the kept share bitmap reference after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        //回收bitmap
        shareBmp = null
    }

    /**
     * Opens the app's settings page through PermissionAgent with a fixed request code.
     */
    private fun intentPermisstionSetting() {
        val AGENT_INTENTCODE_SETTING = 291
        PermissionAgent.getInstance().startSettingPage(AGENT_INTENTCODE_SETTING)
    }


    /**
     * Asks for storage read and write access. A grant only logs, so the save button must be tapped
     * again. A denial opens settings only when the permission was denied for good, and a rationale
     * request continues at once without showing an explanation.
     */
    private fun requestPermissions() {
        PermissionAgent.getInstance()
                //文件读写权限
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                //授权回调函数
                .onGranted(object : OnGrantedCallback<List<String>> {
                    override fun onGranted(context: Context, permissions: List<String>) {
                        Log.d("", "onGranted() called with: permissions = [" + permissions + "]")
                    }
                })//如果拒绝回调函数
                .onDenied(object : OnDeniedCallback<List<String>> {
                    override fun onDenied(context: Context, permissions: List<String>) {
                        Log.d("", "onDenied() called with: permissions = [" + permissions + "]")
                        if (PermissionAgent.getInstance().hasAlwaysDeniedPermission(permissions)) {
                            showMsg("请打开存储权限后操作")
                            intentPermisstionSetting()
                        }
                    }
                })//进入说明界面回调函数
                .onRationale(object : OnRationaleCallback<List<String>> {
                    override fun onRationale(context: Context, permissions: List<String>, executor: AgentExecutor) {
                        executor.execute()
                        Log.d("", "onRationale() called with: permissions = [" + permissions + "], executor = [" + executor + "]")
                    }
                })
                .apply()
    }

}
