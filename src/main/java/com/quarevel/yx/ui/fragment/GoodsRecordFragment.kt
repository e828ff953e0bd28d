/*
 * Shows a paged, pull-to-refresh list of products and opens a detail screen for a tapped item.
 * Requests go through the presenter with the current page, and a page handed back through
 * setProducts either replaces the list after a refresh or is appended after a load-more. The
 * fields isRefresh, pageindex and pages are shared by the refresh and load-more listeners and by
 * the result and error callbacks. They must stay in step: a failed load-more rolls pageindex back.
 * The first request happens in lazyLoad, after initView has wired the list.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.IntegralRecordContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.IntegralRecordRes
import com.quarevel.yx.mvp.presenter.IntegralRecordPresenter
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.ui.activity.ProductDetailActivity
import com.quarevel.yx.widget.SpaceItemDecoration

import kotlinx.android.synthetic.main.fragment_factory.*

class GoodsRecordFragment : BaseMvpFragment<IntegralRecordContract.View, IntegralRecordContract.Presenter>(), IntegralRecordContract.View {
    override fun setRecordList(integralRecordRes: IntegralRecordRes) {
    }


    override fun showLoading() {
    }

    companion object {
        /**
         * The id is stored under "cid", the same key initView reads back into itemId.
         */
        fun getInstance(itemId: String) =
            GoodsRecordFragment().apply {
                arguments = Bundle().apply {
                    putString("cid", itemId)
                }
            }
    }


    // Total page count from the last response; the refresh listener resets it to 1 until a new
    // response arrives.
    private var pages = 0  //总页数
    private var itemId = ""
    private val datas = ArrayList<HomeProduct>()
    private val recyclerViewItemDecoration by lazy {
        activity?.let { SpaceItemDecoration(it) }
        //间距
    }
    private val homeAdapter by lazy {
        HomeAdapter(activity, datas)
    }

    // Example: with pageindex 2 and pages 2, load-more is ended; with pageindex 1 and pages 3, it
    // is marked complete so the next page can be requested.
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        val list = baseListResponseBody.rows
        if (isRefresh) {
            homeAdapter.replaceData(list)
        } else {
            homeAdapter.addData(list)
        }
        pages = baseListResponseBody.pages

        if (pageindex >= pages) {
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            homeAdapter.loadMoreComplete()
        }

        // Emptiness is judged on all rows the adapter holds, not only on this page.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun createPresenter(): IntegralRecordContract.Presenter {
        return IntegralRecordPresenter()
    }


    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        // Re-enables load-more, which the refresh listener turned off while the refresh ran.
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }


    override fun showError(errorMsg: String) {
        super.showError(errorMsg) //请求失败
        if (isRefresh) mLayoutStatusView?.showError()


        // A failed load-more undoes the increment made by the load-more listener, so a retry asks
        // for the same page: if page 3 fails, pageindex goes back to 2.
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        } else {
            pageindex--
            homeAdapter.loadMoreFail()
        }
    }



    override fun tokenInvalid() {
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    // True while the pending request is a refresh, so results replace rather than append.
    private var isRefresh = true
    private var pageindex = 1

    override fun attachLayoutRes() = R.layout.fragment_factory

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = multiple_status_view
        // A missing argument leaves itemId empty.
        itemId = arguments?.getString("cid") ?: ""


        swipeRefreshLayout.setOnRefreshListener(onRefreshListener) // 设置下拉刷新监听
        recyclerView.layoutManager = linearLayoutManager //布局管理器
        recyclerView.adapter = homeAdapter //适配器
        recyclerView.itemAnimator = DefaultItemAnimator() //item动画
        recyclerViewItemDecoration?.let {
            recyclerView.addItemDecoration(it) //间距
        }

        homeAdapter.run {
            setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView) //分页
            setOnItemClickListener(this@GoodsRecordFragment.onItemClickListener) //点击事件
        }
    }

    // Refresh restarts at page 1, with load-more disabled so the footer cannot fire a second
    // request meanwhile.
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(false)
        getProducts()
    }

    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {

        // Once the last known page is loaded, nothing is requested.
        if (pageindex >= pages) {  //如果当前页大于等于总页数，就不做操作
        } else {
            isRefresh = false
            // Stops the refresh spinner so both indicators never show at once.
            swipeRefreshLayout.isRefreshing = false
            pageindex++
            getProducts()
        }
    }



    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            if (datas.size == 0) {
                return
            }
            // A null item gives a null platformId, which equals neither value, so it falls through
            // to ProductDetailActivity.
            if (homeAdapter.getItem(position)?.platformId.equals("bdgx") || homeAdapter.getItem(position)?.platformId.equals("gczx")) {
                val intent = Intent(activity, FactoryDetailActivity::class.java)  //跳转详情页
                intent.putExtra("HomeProduct", homeAdapter.getItem(position)) //传值商品
                startActivity(intent)
            } else {
                val intent = Intent(activity, ProductDetailActivity::class.java)  //跳转详情页
                intent.putExtra("HomeProduct", homeAdapter.getItem(position)) //传值商品
                startActivity(intent)
            }
        }
    }

     // Shows the loading state and fetches the current page, page 1 unless changed earlier.
     override fun lazyLoad() {
        mLayoutStatusView?.showLoading()
        getProducts()
    }
    fun getProducts() {
        // Only pageindex and a constant 0 are sent; itemId is not passed.
        mPresenter?.requestRecordList(pageindex, 0)

    }
}
