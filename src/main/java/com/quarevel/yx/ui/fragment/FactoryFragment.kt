/*
 * Shows a paged list of products for one category in a pull-to-refresh RecyclerView and opens a
 * detail screen when an item is tapped. The first lazy load and each pull-to-refresh request page
 * 1 through the presenter, and load-more asks for the next page until the page count from the last
 * response is reached. The isRefresh flag, shared by all callbacks, decides whether rows replace
 * or append, whether errors fill the screen, and whether a failed page is rolled back.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.FactoryContract
import com.quarevel.yx.mvp.model.bean.FactoryCategoryRes
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.FactoryPresenter
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_factory.*

class FactoryFragment : BaseMvpFragment<FactoryContract.View, FactoryContract.Presenter>(), FactoryContract.View {

    // Backing list handed to HomeAdapter; the item-click guard reads its size.
    private val datas: MutableList<HomeProduct> = ArrayList()
    private val recyclerViewItemDecoration: SpaceItemDecoration? by lazy {
        activity?.let { SpaceItemDecoration(it) }
    }
    private val homeAdapter: HomeAdapter by lazy { HomeAdapter(activity, datas) }
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }
    // Category id sent with every request; empty when no "cid" argument was given.
    private var itemId: String = ""
    private var isRefresh = true
    // Total page count from the last response; while it is 0, before any response, load-more
    // returns early.
    private var pages = 0
    // One-based page that the next request will fetch.
    private var pageindex = 1

    override fun createPresenter(): FactoryContract.Presenter = FactoryPresenter()

    override fun attachLayoutRes() = R.layout.fragment_factory

    override fun setCategory(factoryCategoryRes: FactoryCategoryRes) {
    }

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = multiple_status_view

        itemId = arguments?.getString("cid").orEmpty()

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = homeAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerViewItemDecoration?.let { recyclerView.addItemDecoration(it) }

        homeAdapter.setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
        homeAdapter.onItemClickListener = onItemClickListener
    }

    override fun lazyLoad() {
        mLayoutStatusView?.showLoading()
        getProducts()
    }


    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        pageindex = 1
        // Setting pages to 1 makes any load-more that fires during the refresh stop at the
        // pageindex >= pages check.
        pages = 1
        // Load-more stays off until hideLoading or showError re-enables it after a refresh.
        homeAdapter.setEnableLoadMore(false)
        getProducts()
    }

    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        // For example, with pages 3 and pageindex 3 no request is made.
        if (pageindex >= pages) {
            return@RequestLoadMoreListener
        }
        isRefresh = false
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        pageindex += 1
        getProducts()
    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        val rows = baseListResponseBody.rows
        // A refresh replaces the rows, while a load-more appends them.
        if (isRefresh) {
            homeAdapter.replaceData(rows)
        } else {
            homeAdapter.addData(rows)
        }

        pages = baseListResponseBody.pages
        // With pageindex 2 and pages 2 the list ends; passing isRefresh hides the end footer when
        // a refresh returns the last page.
        if (pageindex >= pages) {
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            homeAdapter.loadMoreComplete()

        }
        // Checks the adapter's whole list, so an empty appended page still shows content.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }


    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // Only a failed refresh replaces the screen with the error view.
        if (isRefresh) mLayoutStatusView?.showError()
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        } else {
            // Rolls back the failed page, so failing on page 3 resets pageindex to 2 and the next
            // load-more asks for page 3 again.
            pageindex--
            homeAdapter.loadMoreFail()
        }
    }

    private val onItemClickListener  = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        if (datas.size == 0) return@OnItemClickListener
        //item点击事件
        val intent = Intent(activity, FactoryDetailActivity::class.java)
        intent.putExtra("HomeProduct", homeAdapter.getItem(position))
        startActivity(intent)
    }

    fun getProducts() {
        // No request is sent when mPresenter is null.
        mPresenter?.requestProducts(itemId,pageindex)
    }

    override fun tokenInvalid() {
    }

    override fun showLoading() {
    }

    companion object{
        /**
         * Stores the id under "cid", the key initView reads.
         */
        fun getInstance(itemId:String): FactoryFragment {
            val fragment = FactoryFragment()
            val bundle = Bundle()
            bundle.putString("cid",itemId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
