/*
 * Shows a paged product list under a banner header that links to sign-in, lottery and share pages,
 * and fetches pages through the presenter. Every load (first lazy load, pull-to-refresh,
 * scroll-to-bottom) goes through getProducts, which calls requestProducts with the current
 * pageindex and mateId. The presenter answers through setProducts, hideLoading or showError. The
 * shared isRefresh flag decides whether a response replaces the list from page 1 or is appended,
 * and pageindex and pages decide when loading more stops.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.FindContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.FindPresenter
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.ui.activity.LoginActivity
import com.quarevel.yx.ui.activity.ProductDetailActivity
import com.quarevel.yx.ui.activity.RecommendActivity
import com.quarevel.yx.ui.activity.WebviewActivity
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_find.*
import java.io.Serializable

class FindFragment : BaseMvpFragment<FindContract.View, FindContract.Presenter>(), FindContract.View {

    companion object {
        /**
         * A getter, so each access builds a new fragment rather than returning a shared one.
         */
        val instance: FindFragment
            get() = FindFragment()
    }

    /**
     * 头部banner
     */
    private var bannerView: View? = null

    private var currentIndex: Int = 0

    /**
     * Total page count from the last response, reset to 1 on refresh; load-more stops once
     * pageindex reaches it.
     */
    private var pages: Int = 0

    private var customerId by Preference("customer_id", "")

    private var username by Preference("username", "")

    /**
     * The banner's sign-in and lottery entries treat an empty token as logged out and send the
     * user to login instead.
     */
    private var token by Preference("token", "")

    /**
     * 首页产品列表第几页
     */
    private var pageindex: Int = 1


    /**
     * 首页产品列表数据
     */
    private val datas: MutableList<HomeProduct> = mutableListOf()


    /**
     * Passed unchanged with every product request.
     */
    private var mateId = ""

    /**
     * 首页产品列表Item分割Item
     */
    private val recyclerViewItemDecoration: SpaceItemDecoration? by lazy {
        // Null if the fragment has no activity when first read, in which case initView adds no
        // decoration.
        activity?.let { SpaceItemDecoration(it) }
    }

    /**
     * True means the next response is page 1 and replaces the list; false means it is appended. It
     * starts true so lazyLoad fetches the first page, the refresh listener sets it true and
     * load-more sets it false.
     */
    private var isRefresh = true

    /**
     * 首页产品列表Adapter
     */
    private val homeAdapter by lazy {
        HomeAdapter(activity, datas)
    }

    //布局管理器
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }


    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.ll_sign -> {
                if (token == "") {
                    showDefaultMsg("请登录后签到")
                    intentLogin()
                    return@OnClickListener
                }
                val intent = Intent(activity, WebviewActivity::class.java)
                // A relative page path handed to WebviewActivity together with a title and an
                // empty id.
                intent.putExtra("url", "admin/webapp/sign/index.html")
                intent.putExtra("title", "签到")
                intent.putExtra("id", "")
                startActivity(intent)
            }
            R.id.ll_lottery -> {
                if (token == "") {
                    showDefaultMsg("请登录后抽奖")
                    intentLogin()
                    return@OnClickListener
                }
                val intent = Intent(activity, WebviewActivity::class.java)
                intent.putExtra("url", "admin/webapp/cj/index.html")
                intent.putExtra("title", "抽奖")
                intent.putExtra("id", "")
                startActivity(intent)
            }
            R.id.ll_share -> {
                //分享

                val intent = Intent(activity, RecommendActivity::class.java)
                startActivity(intent)
            }
        }
    }


    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        // Load-more is switched off while refreshing so both cannot request at once; hideLoading
        // or showError switches it back on.
        homeAdapter.setEnableLoadMore(false)
        getProducts()

    }

    override fun createPresenter(): FindContract.Presenter {
        return FindPresenter()
    }


    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = multiple_status_view
        // Inflated without a parent because it is attached later as the adapter's header view.
        bannerView = layoutInflater.inflate(R.layout.banner_find, null)

        bannerView?.findViewById<LinearLayout>(R.id.ll_sign)?.setOnClickListener(onClickListener)
        bannerView?.findViewById<LinearLayout>(R.id.ll_lottery)?.setOnClickListener(onClickListener)
        bannerView?.findViewById<LinearLayout>(R.id.ll_share)?.setOnClickListener(onClickListener)

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = homeAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerViewItemDecoration?.let { recyclerView.addItemDecoration(it) }
        homeAdapter.bindToRecyclerView(recyclerView)
        homeAdapter.setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
        homeAdapter.onItemClickListener = onItemClickListener
        homeAdapter.addHeaderView(bannerView)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_find
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun hideLoading() {
        // Load-more is re-enabled only after a refresh, since the load-more path never disabled
        // it.
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        } else {
            // Rolls back the failed page so a retry asks for it again: a failed request for page 3
            // returns pageindex to 2, and the next load-more raises it to 3 once more.
            pageindex--
            homeAdapter.loadMoreFail()
        }
    }

    override fun lazyLoad() {
        getProducts()
    }

    fun intentDetail(position: Int) {
        // Items whose platformId is "bdgx" or "gczx" open the factory detail screen; any other
        // value, including null, opens the product detail screen.
        if (datas[position]?.platformId != "bdgx" && datas[position]?.platformId ?: "" != "gczx") {
            val intent = Intent(activity, ProductDetailActivity::class.java)
            intent.putExtra("HomeProduct", datas[position])
            startActivity(intent)
        } else {
            val intent = Intent(activity, FactoryDetailActivity::class.java)
            intent.putExtra("HomeProduct", datas[position])
            startActivity(intent)
        }

    }

    fun intentLogin() {
        val loginIntent = Intent(activity, LoginActivity::class.java)
        startActivity(loginIntent)
        // Fades between screens instead of using the default activity animation.
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }

    /**
     * 获取首页产品列表数据
     */
    fun getProducts() {
        // A refresh always restarts at page 1 and assumes one page until the response reports the
        // real count.
        if (isRefresh) {
            pageindex = 1
            pages = 1
        }
        mPresenter?.requestProducts(pageindex, mateId)
    }

    override fun setProducts(homeProductResponseBody: HomeProductResponseBody) {
        with(homeProductResponseBody.rows) {

            if (isRefresh) {
                homeAdapter.replaceData(this)
            } else {
                homeAdapter.addData(this)
            }

            // Example: with pages = 3, pageindex 1 or 2 marks loading complete and keeps load-more
            // active, while pageindex 3 ends it. On a refresh, loadMoreEnd gets true, which hides
            // the end footer.
            pages = homeProductResponseBody.pages
            if (this@FindFragment.pageindex >= pages) {
                homeAdapter.loadMoreEnd(isRefresh)
            } else {
                homeAdapter.loadMoreComplete()
            }
        }

        // Checked after the data change, so a refresh that returns no rows shows the empty state.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    /**
     * 上拉加载更多监听
     */
    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        // Example: with pages = 2 and pageindex = 2, the request is ignored and no call is made.
        if (pageindex >= pages) return@RequestLoadMoreListener
        isRefresh = false
        // Stops a pull-to-refresh spinner so it does not stay visible while the next page loads.
        swipeRefreshLayout.isRefreshing = false
        pageindex += 1
        getProducts()
    }
    /**
     * A token rejection reported for this screen is ignored here.
     */
    override fun tokenInvalid() {
    }

    /**
     * 产品列表条目点击事件监听
     */
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        Logger.d("onItemClickListener position is $position")
        // Uses the same platformId routing as intentDetail but reads the item from the adapter.
        // The cast to Serializable throws if the item type does not implement it.
        if (homeAdapter.getItem(position)?.platformId != "bdgx" && homeAdapter.getItem(position)?.platformId != "gczx") {
            val intent = Intent(activity, ProductDetailActivity::class.java)
            intent.putExtra("HomeProduct", homeAdapter.getItem(position) as Serializable)
            startActivity(intent)
        } else {
            val intent = Intent(activity, FactoryDetailActivity::class.java)
            intent.putExtra("HomeProduct", homeAdapter.getItem(position) as Serializable)
            startActivity(intent)
        }

    }

}
