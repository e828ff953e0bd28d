/*
 * Shows the user's collected products as a paged list with pull-to-refresh, load-more and a sort
 * switch between price and the default order. Each request goes through the presenter with a page
 * number and, when set, a sort string. The result comes back in setProducts, which replaces or
 * appends rows depending on isRefresh. The shared fields pageindex, pages, isRefresh and orderby
 * tie the flows together: every fresh load resets them to page 1, load-more moves forward one
 * page, and setProducts checks them to set the footer and the status view.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.CollectContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.CollectPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_collected.*

class CollectedActivity : BaseMvpActivity<CollectContract.View, CollectContract.Presenter>(), CollectContract.View {


   private var pages: Int = 0
    private val datas : MutableList<HomeProduct> = ArrayList()

    // A refresh replaces the adapter's data and a load-more appends to it, chosen by the isRefresh
    // flag set by whichever call made the request.
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        val rows: MutableList<HomeProduct>?= baseListResponseBody.rows.toMutableList() //产品列表
        if (isRefresh) {
            homeAdapter.replaceData(rows)
        } else  {
            homeAdapter.addData(rows)
        }
        pages = baseListResponseBody.pages //总页数
        // For example, with pages = 3, after page 3 arrives 3 >= 3 ends load-more, while after
        // page 2 the adapter only completes and allows another load. The loadMoreEnd flag is
        // isRefresh.
        if (pageindex >= pages) {
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            homeAdapter.loadMoreComplete()
        }
        // This checks everything in the adapter, not just this response, so an empty appended page
        // still shows content when earlier pages had rows.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        // Page 1 only arrives from a fresh load, such as a refresh or a sort change, so the list
        // is moved back to the top.
        if (pageindex == 1) {
            scrollToTop()
        }
    }

    override fun createPresenter(): CollectContract.Presenter {
        return CollectPresenter()
    }

    override fun showLoading() {

        mDialog.show()
    }

    // Also stops the pull-to-refresh spinner, and after a refresh turns load-more back on.
    override fun hideLoading() {
        mDialog.dismiss()
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_collected //布局文件
    }

    override fun initView() {
        super.initView()
        toolbar.setTitle("我的收藏")  //界面标题
        setSupportActionBar(toolbar)  //toolbar支持
        supportActionBar?.setDisplayHomeAsUpEnabled(true)  //显示返回键


        mLayoutStatusView = multiple_status_view  //多种状态的 View 的切换

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener) //顶部刷新

        recyclerView.layoutManager = linearLayoutManager  //设置 RecyclerView 布局
        recyclerView.adapter = homeAdapter  //设置 Adapter
        recyclerView.itemAnimator = DefaultItemAnimator() //设置 Item 默认动画
        recyclerViewItemDecoration?.let { recyclerView.addItemDecoration(it) }  //添加分割线
        homeAdapter.bindToRecyclerView(recyclerView)  //绑定 recyclerView
        // Runs after bindToRecyclerView, since the load-more listener is tied to that same
        // RecyclerView.
        homeAdapter.setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView) //设置加载更多监听
        homeAdapter.onItemClickListener = onItemClickListener  //设置 item 点击事件


        tv_hot.setOnClickListener(onClickListener)  //热度的点击事件
      ll_price.setOnClickListener(onClickListener)   //价格的点击事件
    }

    override fun initData() {
    }

    override fun tokenInvalid() {
    }

    override fun start() {

        // The first load uses whatever orderby holds, which is the default empty order on a first
        // start.
        getProducts()  //获取产品列表数据
    }

    override fun doReConnected() {
        // Only reloads through the base class when datas, the list handed to HomeAdapter, is
        // empty, so a list already on screen is not reloaded.
        if(datas.size == 0){
            super.doReConnected()
        }
    }


    private val linearLayoutManager : LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val recyclerViewItemDecoration : SpaceItemDecoration?  by lazy {
        SpaceItemDecoration(this)
    }

    fun scrollToTop() {
        // When the first visible item is past position 20, for example 35, the list jumps straight
        // to 0. Otherwise it scrolls smoothly, to avoid a long animation.
        if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    private val homeAdapter : HomeAdapter by lazy {
        HomeAdapter(this,datas)
    }

    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    /**
     * Item点击事件
     */
    private val onItemClickListener : BaseQuickAdapter.OnItemClickListener =
        object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                Logger.d("onItemClickListener position is $position")
                // Items whose platformId is "bdgx" or "gczx" open FactoryDetailActivity and all
                // others open ProductDetailActivity. Both get the item under the extra key
                // "HomeProduct".
                if(  homeAdapter.getItem(position)?.platformId == "bdgx" ||   homeAdapter.getItem(position)?.platformId == "gczx" ){
                    val intent = Intent(this@CollectedActivity, FactoryDetailActivity::class.java)
                    intent.putExtra("HomeProduct", homeAdapter.getItem(position) as Serializable?)
                    startActivity(intent)
                }
                else{
                    val intent = Intent(this@CollectedActivity, ProductDetailActivity::class.java)
                    intent.putExtra("HomeProduct", homeAdapter.getItem(position) as Serializable?)
                    startActivity(intent)
                }
            }
        }

    /**
     * 下拉刷新监听
     */
    private val onRefreshListener : SwipeRefreshLayout.OnRefreshListener =
        object : SwipeRefreshLayout.OnRefreshListener{
            // Does the same reset as getProducts: back to page 1 in replace mode, keeping the
            // current sort.
            override fun onRefresh() {
                isRefresh = true
                pageindex = 1
                pages = 1
                homeAdapter.setEnableLoadMore(true)
                if (orderby.isNotEmpty() && orderby != "") {
                    mPresenter?.requestProducts(pageindex, orderby)
                } else {
                    mPresenter?.requestProducts(pageindex)
                }
            }
        }

    /**
     * 上拉加载监听
     */
    private val onRequestLoadMoreListener : BaseQuickAdapter.RequestLoadMoreListener =
        object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Right after any reset, pageindex and pages are both 1, so load-more does nothing
                // until setProducts stores the real page count.
                if (pageindex >= pages) {
                    return
                }
                isRefresh = false
                // Stops the refresh spinner so a refresh and a load-more do not show as running
                // together.
                swipeRefreshLayout.isRefreshing = false
                // The page is advanced before the request, and setProducts compares this new value
                // against pages.
                pageindex++
                if (orderby.isNotEmpty() && orderby != "") {
                    mPresenter?.requestProducts(pageindex, orderby)
                } else {
                    mPresenter?.requestProducts(pageindex)
                }
            }
        }

    /**
     * 点击切换排序
     *
     * 设置点击监听事件
     */
    private val onClickListener : View.OnClickListener =
        View.OnClickListener {
            // Price clicks go from the default order to "dsj_price asc", then switch between asc
            // and desc. A value containing neither does nothing. Each change reloads from page 1.
            when (it.id) {
                R.id.ll_price -> {// 价格排序
                    if (orderby.isNotEmpty() && orderby != "") {
                        // "asc" is checked first. "desc" does not contain "asc", so the two
                        // branches never both match.
                        if (orderby.indexOf("asc") >= 0) {//上升
                            tv_hot.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Grey800))
                            tv_price.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Red))
                            iv_price.setImageResource(R.mipmap.ic_px_down)
                            orderby = "dsj_price desc"
                            getProducts()
                        } else if (orderby.indexOf("desc") >= 0) {//下降
                            tv_hot.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Grey800))
                            tv_price.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Red))
                            iv_price.setImageResource(R.mipmap.ic_px_up)
                            orderby = "dsj_price asc"
                            getProducts()
                        }
                    } else {//默认
                        tv_hot.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Grey800))
                        tv_price.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Red))
                        iv_price.setImageResource(R.mipmap.ic_px_up)
                        orderby = "dsj_price asc"
                        getProducts()
                    }
                }
                R.id.tv_hot -> {// 热数排序
                    // If the default order is already active, tapping hot does nothing and sends
                    // no request.
                    if (orderby.isNotEmpty()) {// 恢复成默认
                        orderby = ""
                        tv_hot.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Red))
                        tv_price.setTextColor(ContextCompat.getColor(this@CollectedActivity, R.color.Grey800))
                        iv_price.setImageResource(R.mipmap.ic_px)
                        getProducts()
                    }
                }
            }
        }

    // Built on first use by showLoading, and the same dialog is shown and dismissed for every
    // request.
    private val mDialog : ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this@CollectedActivity, "")
    }

    // Read by setProducts and hideLoading: true means replace the list, false means append.
    private var isRefresh = true //是否是刷新动作
    private var pageindex = 1 //页码
    // An empty value means the default order and sends no sort argument. Otherwise the string is
    // passed as given.
    private var orderby: String = ""//排序字段
    private var mTitle: String = ""
    private var platformId: String = ""
    private var kindData: String = ""



    /**
     * 获取产品列表数据
     */
    fun getProducts() {
        // Resets paging before the request so the response replaces the list and scrolls to the
        // top. pages = 1 also blocks load-more until the real count arrives.
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(true)
        if (orderby.isNotEmpty() && orderby != "") {
            mPresenter?.requestProducts(pageindex, orderby)
        } else {
            mPresenter?.requestProducts(pageindex)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }


}
