/*
 * Shows a paged, sortable product list filtered by the platform and kind passed in the launching
 * intent, fetching pages through the presenter and rendering them in HomeAdapter. initView wires
 * pull-to-refresh, load-more, item clicks and the two sort controls, and start requests the first
 * page. The fields isRefresh, pageindex, pages and orderby are shared by every request path and
 * decide whether setProducts replaces or appends rows and whether load-more continues. Tapping a
 * sort control changes orderby and restarts from page one; an empty orderby is sent to the
 * presenter as "volume desc".
 */
package com.quarevel.yx.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.OpenFragmentEvent
import com.quarevel.yx.mvp.contract.TbContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.TbPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_tb.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

class TbActivity :BaseMvpActivity<TbContract.View,TbContract.Presenter> (),TbContract.View {//二级界面
    /**
     * Backing list handed to HomeAdapter at construction; doReConnected reads its size to decide
     * whether a reconnect should reload.
     */
    private val datas = mutableListOf<HomeProduct>()
    private val recyclerViewItemDecoration by lazy { SpaceItemDecoration(this) }
    private val homeAdapter by lazy {HomeAdapter(this, datas) }
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    /**
     * Null while no popup is showing; reset to null by the dismiss listener.
     */
    private var vipPopupWindow: BackgroundDarkPopupWindow? = null
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    private var isVip: Int by Preference("is_vip", 0)
    private val mDialog by lazy {DialogUtil.getWaitDialog(this@TbActivity,"")}
    private var btnSave:Button?=null
    private var pop_close: TextView?=null
    /**
     * True for page-one loads (first load, sort change, pull-down) and false for load-more;
     * setProducts and hideLoading branch on it.
     */
    private var isRefresh = true    // 是否在刷新
    /**
     * Page being requested, reset to 1 on every page-one load and raised by one on each load-more.
     */
    private var pageindex = 1
    /**
     * Total page count from the latest response, preset to 1 before each page-one request.
     */
    private var pages = 0
    /**
     * Empty means the default "volume desc" sort; otherwise holds "dsj_price asc" or "dsj_price
     * desc".
     */
    private var orderby:String=""
    private var mTitle = ""
    private var platformId=""
    private var kindData=""
    override fun attachLayoutRes(): Int {
        return R.layout.activity_tb
    }

    override fun createPresenter(): TbContract.Presenter? {
        return TbPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }

    /**
     * Also stops the pull-down spinner, and turns load-more back on after a page-one load.
     */
    override fun hideLoading() {
        mDialog.dismiss()
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }

    /**
     * These extras supply the toolbar title and the platform and kind filters sent with every
     * request.
     */
    override fun initData() {
        mTitle = intent.getStringExtra("title")
        platformId=intent.getStringExtra("platformId")
        kindData=intent.getStringExtra("kindData")
    }

    override fun initView() {
        super.initView()
        toolbar.setTitle(mTitle)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Lets the base class's status view switch between empty and content states from
        // setProducts.
        mLayoutStatusView = multiple_status_view
        swipeRefreshLayout.setOnRefreshListener (onRefreshListener)    //下拉刷新
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = homeAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(recyclerViewItemDecoration)
        // Binding the adapter to the list is what lets its load-more footer call
        // onRequestLoadMoreListener when the end is reached.
        homeAdapter.apply {
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
            onItemClickListener = this@TbActivity.onItemClickListener
        }

        tv_hot.setOnClickListener( onClickListener)
        ll_price.setOnClickListener ( onClickListener)
    }

    override fun start() {
        getProducts()
    }
    /**
     * 会员弹出层
     */
    private fun showVipPopup() {
        // Prevents a second popup from stacking on one that is already showing.
        if (vipPopupWindow?.isShowing == true) {
            return
        }
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_not_vip, null)
        btnSave = popupView?.findViewById(R.id.btn_save)
        pop_close = popupView?.findViewById(R.id.pop_integral_close)
        btnSave?.setOnClickListener {
            vipPopupWindow?.dismiss()
            EventBus.getDefault().post(OpenFragmentEvent(3))
        }
        pop_close?.setOnClickListener {
            vipPopupWindow?.dismiss()
        }
        vipPopupWindow = BackgroundDarkPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        vipPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        vipPopupWindow?.isFocusable = false  //关闭popwindow焦点
        vipPopupWindow?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@TbActivity, R.color.transparent)))
        vipPopupWindow?.animationStyle = android.R.style.Animation_Dialog
        vipPopupWindow?.setDarkColor(Color.parseColor("#a0000000"))
        vipPopupWindow?.resetDarkPosition()
        vipPopupWindow?.darkFillScreen()
        vipPopupWindow?.isOutsideTouchable = false
        vipPopupWindow?.showAtLocation(recyclerView, Gravity.CENTER, 0, 0)
        // Any dismissal, through either button, also closes this activity.
        vipPopupWindow?.setOnDismissListener {
            vipPopupWindow=null
            finish()
        }


    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Falls back to the base reconnect only when nothing has loaded yet, so regaining the network
     * does not reload a list that is already filled.
     */
    override fun doReConnected() {
        if (datas.size == 0) {
            super.doReConnected()
        }
    }
    // 返回顶部，如果recyclerView已经滑过一定范围， 就立马回到顶部，否则平滑滚动到顶部
    fun scrollToTop() {
        // Example: if row 35 is the first visible row, the list jumps to the top; if it is row 5,
        // it scrolls smoothly.
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition > 20) {
            recyclerView.scrollToPosition(0)// 瞬间移动到顶端
        } else {
            recyclerView.smoothScrollToPosition(0) // 平滑滚动
        }
    }

    /**
     * 获取产品列表
     */
    fun getProducts() {
        // Resets paging to the first page so the reply replaces the list instead of extending it.
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(true)
        if (orderby.isNullOrEmpty() || orderby=="") {
            mPresenter?.requestProducts(platformId,kindData, pageindex,"volume desc")
        }else{
            mPresenter?.requestProducts(platformId,kindData, pageindex,orderby)
        }
    }
    /**
     * Example: with pages = 3, a load-more reply for page 3 is appended and then
     * loadMoreEnd(false) shows the end footer; if the first page is already the last,
     * loadMoreEnd(true) hides that footer.
     */
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        val list = baseListResponseBody.rows

        if (isRefresh) {
            homeAdapter.replaceData(list)
        } else {
            homeAdapter.addData(list)
        }
        pages = baseListResponseBody.pages   //获取总页数
        if (pageindex >= pages) {//是否已经加载到最后一页
            homeAdapter.loadMoreEnd(isRefresh)//判断是否加载到最后一页
        } else {
            homeAdapter.loadMoreComplete()
        }
        // The empty check runs on the adapter's whole data after the replace or append, not on
        // this page alone.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        }else{
            mLayoutStatusView?.showContent()
        }
        // Returns to the top after each page-one load, so a re-sorted list starts at its first
        // row.
        if (pageindex == 1) {
            scrollToTop()
        }
    }
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_hot -> {//热销
                // Does nothing when the default sort is already active; otherwise clears orderby,
                // marks the hot label red, resets the price icon and reloads.
                if (!orderby.isNullOrEmpty() &&orderby!="") {
                    orderby=""
                    tv_hot.textColor = ContextCompat.getColor(this@TbActivity, R.color.Red)
                    tv_price.textColor = ContextCompat.getColor(this@TbActivity, R.color.Grey800)
                    iv_price.setImageResource(R.mipmap.ic_px)
                    getProducts()
                }

            }
            // Price sorting cycles: none to ascending, ascending to descending, descending to
            // ascending; the icon and label colours follow the new order before the reload.
            R.id.ll_price -> {
                if (!orderby.isNullOrEmpty()&&orderby!="") {
                    if (orderby.indexOf("asc")>=0){//按金额升序
                        tv_hot.textColor = ContextCompat.getColor(this@TbActivity, R.color.Grey800)
                        tv_price.textColor = ContextCompat.getColor(this@TbActivity, R.color.Red)
                        iv_price.setImageResource(R.mipmap.ic_px_down)
                        orderby = "dsj_price desc"
                        getProducts()
                    }else if (orderby.indexOf("desc")>=0){//按金额降序
                        tv_hot.textColor = ContextCompat.getColor(this@TbActivity, R.color.Grey800)
                        tv_price.textColor = ContextCompat.getColor(this@TbActivity, R.color.Red)
                        iv_price.setImageResource(R.mipmap.ic_px_up)
                        orderby = "dsj_price asc"
                        getProducts()
                    }
                }else {
                    tv_hot.textColor = ContextCompat.getColor(this@TbActivity, R.color.Grey800)
                    tv_price.textColor = ContextCompat.getColor(this@TbActivity, R.color.Red)
                    iv_price.setImageResource(R.mipmap.ic_px_up)
                    orderby = "dsj_price asc"
                    getProducts()
                }
            }
            else -> {
            }
        }
    }
    //商品详情
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        Logger.d("onItemClickListener position is $position")
        // 跳转到详情界面
        if (homeAdapter.getItem(position)?.platformId== "bdgx" ||homeAdapter.getItem(position)?.platformId== "gczx" ) {
            // Items whose platformId is "bdgx" or "gczx" open FactoryDetailActivity and all others
            // open ProductDetailActivity; both receive the tapped item under the "HomeProduct"
            // extra.
            val intent= Intent(this@TbActivity,FactoryDetailActivity::class.java)
            intent.putExtra("HomeProduct", homeAdapter.getItem(position))
            startActivity(intent)
        }else{
            val intent= Intent(this@TbActivity,ProductDetailActivity::class.java)
            intent.putExtra("HomeProduct", homeAdapter.getItem(position))
            startActivity(intent)
        }
    }
    /**
     * Repeats getProducts' reset and request, so both paths keep the same paging state and default
     * sort.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(true)
        if (orderby.isNullOrEmpty()||orderby=="") {
            mPresenter?.requestProducts(platformId,kindData, pageindex,"volume desc")
        }else{
            mPresenter?.requestProducts(platformId,kindData, pageindex,orderby)
        }
    }
    /**
     * Example: with pages = 2 and pageindex = 2, the callback returns at once and no request is
     * made.
     */
    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        if (pageindex >= pages) {//是否已经加载到最后一页

            return@RequestLoadMoreListener
        }
        // Clearing isRefresh makes setProducts append the next page; the pull-down spinner is
        // stopped so only the load-more footer shows progress.
        isRefresh = false
        swipeRefreshLayout.isRefreshing = false// 先让swipe停止刷新
        pageindex++
        if (orderby.isNullOrEmpty()||orderby=="") {
            mPresenter?.requestProducts(platformId,kindData, pageindex,"volume desc")
        }else{
            mPresenter?.requestProducts(platformId,kindData, pageindex,orderby)
        }
    }
    /**
     * Left empty, so a token-invalid report has no effect on this screen.
     */
    override fun tokenInvalid() {
    }
}
