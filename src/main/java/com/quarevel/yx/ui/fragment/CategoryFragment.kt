/*
 * Shows a vertical tab list of categories next to a paged product list. Categories load once in
 * lazyLoad, and then products load for the selected category. Tab selection, pull-to-refresh, the
 * first category result and the adapter's load-more callback all go through getProducts. The
 * shared isRefresh flag decides whether paging restarts at page 1 and whether results replace or
 * extend the adapter data. The presenter's callbacks read isRefresh, pageindex and pages to set
 * the load-more footer and the status view. Item taps open one of two detail screens, and the
 * search icon opens search.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.CategoryProductAdapter
import com.quarevel.yx.adapter.CategoryTabAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.CategoryContract
import com.quarevel.yx.mvp.model.bean.Category
import com.quarevel.yx.mvp.model.bean.CategoryRep
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.CategoryPresenter
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.ui.activity.ProductDetailActivity
import com.quarevel.yx.ui.activity.SearchActivity
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

/**
 * description 分类界面
 */
class CategoryFragment : BaseMvpFragment<CategoryContract.View, CategoryContract.Presenter>(),
    CategoryContract.View {

    private var currentIndex = 0
    /**
     * Total page count from the last response. It is reset to 1 on each refresh, so load-more
     * stays blocked until a new response arrives.
     */
    private var pages = 0
    /**
     * The 1-based page being requested. It is raised before a load-more request and lowered again
     * in showError if that request fails.
     */
    private var pageindex = 1
    private var categoryDatas: MutableList<Category>? = mutableListOf()
    private val datas: MutableList<HomeProduct> = mutableListOf()
    /**
     * The itemId of the selected category, sent with every product request. It stays empty until
     * categorySuccess or a tab selection sets it.
     */
    private var mateId = ""
    /**
     * This is null if the fragment has no activity on first access, and then no decoration is
     * added.
     */
    private val recyclerViewItemDecoration by lazy {
        activity?.let {
            SpaceItemDecoration(it)
        }
    }
    /**
     * True for first-page loads and false for load-more. It must be set before getProducts,
     * because every later presenter callback branches on it.
     */
    private var isRefresh = true
    private val homeAdapter by lazy {
        CategoryProductAdapter(activity, datas)
    }
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    override fun createPresenter(): CategoryContract.Presenter {
        return CategoryPresenter()
    }

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = view.findViewById(R.id.multiple_status_view)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(onRefreshListener)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = homeAdapter
        view.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        if (recyclerViewItemDecoration!=null){
            view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(recyclerViewItemDecoration!!)
        }

        homeAdapter.apply {
            bindToRecyclerView(view.findViewById<RecyclerView>(R.id.recyclerView))
            setOnLoadMoreListener(onRequestLoadMoreListener,view.findViewById<RecyclerView>(R.id.recyclerView))
            onItemClickListener = this@CategoryFragment.onItemClickListener
        }
        view.findViewById<VerticalTabLayout>(R.id.navigation_tab_layout).addOnTabSelectedListener(object:VerticalTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabView?, position: Int) {

            }

            override fun onTabSelected(tab: TabView?, position: Int) {
                Logger.d("position = "+position)
                // The tab position indexes categoryDatas directly, which works because both the
                // tabs and the list are built from the same result.rows.
                mateId = categoryDatas!![position].itemId
                isRefresh = true
                getProducts()
            }
        })
        view.findViewById<ImageView>(R.id.iv_search).setOnClickListener(onClickListener)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        // Load-more is re-enabled only after a refresh, since a page-load result is settled in
        // setProducts or showError instead.
        if (isRefresh){
            homeAdapter.setEnableLoadMore(true)
        }
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        homeAdapter.apply {
            if (isRefresh){
                setEnableLoadMore(true)
            }else{
                // Undoing the increment makes a retry request the same page again, and
                // loadMoreFail shows the failure footer.
                pageindex--
                loadMoreFail()
            }
        }
    }

    override fun lazyLoad() {
        mPresenter?.getCategory()
    }

    override fun categorySuccess(result: CategoryRep) {
        // If rows is null, categoryDatas becomes null and no product request is made.
        categoryDatas = result.rows?.toMutableList()
        view!!.findViewById<VerticalTabLayout>(R.id.navigation_tab_layout).setTabAdapter(CategoryTabAdapter(activity!!.applicationContext,result.rows))
        categoryDatas?.apply {
            if (this.size>0){
                mateId = this[0].itemId
                isRefresh = true
                getProducts()
            }
        }
    }

    fun getProducts(){
        if (isRefresh){
            pageindex = 1
            // With pages set to 1, pageindex >= pages holds until the response arrives, so the
            // load-more listener returns early in the meantime.
            pages = 1
        }
        mPresenter?.requestProducts(pageindex,mateId)
    }

    override fun setProducts(homeProductResponseBody: HomeProductResponseBody) {
        val rows = homeProductResponseBody.rows
        if (isRefresh){
            homeAdapter.replaceData(rows)
        }else {
            homeAdapter.addData(rows)
        }
        pages = homeProductResponseBody.pages

        // For example, with pages = 3, page 3 gives 3 >= 3 and the list ends. Passing isRefresh
        // hides the end footer when a refresh returned the only page.
        when {
            pageindex >= pages -> {
                homeAdapter.loadMoreEnd(isRefresh)
            }
            else -> {
                homeAdapter.loadMoreComplete()
            }
        }
        // This checks the adapter's whole data rather than rows, so an empty later page still
        // shows content.
        if (homeAdapter.data.isEmpty()){
            mLayoutStatusView?.showEmpty()
        }else {
            mLayoutStatusView?.showContent()
        }
    }

    private val onRequestLoadMoreListener:BaseQuickAdapter.RequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        // This guard stops requests past the last known page.
        if (pageindex >= pages) return@RequestLoadMoreListener
        isRefresh = false
        // The refresh spinner is stopped so that it and the load-more footer don't show at once.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        pageindex++
        getProducts()
    }

    private val onItemClickListener: BaseQuickAdapter.OnItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        Logger.d("onItemClickListener position is $position")
        // Items whose platformId is one of these two values open FactoryDetailActivity. All others
        // open ProductDetailActivity, and both receive the item under the "HomeProduct" extra.
        if (homeAdapter.getItem(position)?.platformId == "bdgx" || homeAdapter.getItem(position)?.platformId == "gczx"){
            startActivity(Intent(activity, FactoryDetailActivity::class.java).apply {
                putExtra("HomeProduct", homeAdapter.getItem(position))
            })
        }else {
            startActivity(Intent(activity, ProductDetailActivity::class.java).apply {
                putExtra("HomeProduct", homeAdapter.getItem(position))
            })
        }
    }

    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        getProducts()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_category
    }
    companion object {
        fun getInstance(): CategoryFragment{
            return CategoryFragment()
        }
    }

    override fun tokenInvalid() {

    }

    private val onClickListener = View.OnClickListener { v->
        when(v.id){
            R.id.iv_search->{
                val intent = Intent(activity,SearchActivity::class.java )
                startActivity(intent)
                // This replaces the default activity transition with a fade in both directions.
                activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }
}
