/*
 * Shows a paged list of integral records for one id, fetching them through the presenter and
 * showing them in a quick adapter with pull-to-refresh and load-more. A swipe refresh resets
 * paging to page 1 and turns load-more off, while a load-more scroll moves pageindex forward. Both
 * then call getProducts, which asks the presenter for that page. The presenter answers through
 * setRecordList or showError. These use the shared isRefresh flag to choose between replacing and
 * appending rows, and compare pageindex with pages to decide whether more pages remain. initView
 * wires the views before lazyLoad starts the first request.
 */
package com.quarevel.yx.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.IntegralRecordAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.IntegralRecordContract
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.IntegralRecordBean
import com.quarevel.yx.mvp.model.bean.IntegralRecordRes
import com.quarevel.yx.mvp.presenter.IntegralRecordPresenter
import com.quarevel.yx.widget.RecyclerViewItemDecoration

import kotlinx.android.synthetic.main.fragment_integral_record.*

class IntegralRecordFragment :
    BaseMvpFragment<IntegralRecordContract.View, IntegralRecordContract.Presenter>(),
    IntegralRecordContract.View {
    companion object {
        /**
         * Stores the id under "cid". initView reads it back, and getProducts converts it with
         * toInt, so it must be a decimal integer string.
         */
        fun getInstance(itemId: String): IntegralRecordFragment {
            val fragment = IntegralRecordFragment()
            val bundle = Bundle()
            bundle.putString("cid", itemId)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var itemId = ""
    // Holds the total page count from the last response. It starts at 0, so a load-more before any
    // response returns early because 1 >= 0.
    private var pages = 0
    private val datas = mutableListOf<IntegralRecordBean>()
    /**
     * 添加分隔线
     */
    private val recyclerViewItemDecoration by lazy {
        // The decoration is built only while the fragment has an activity; otherwise it is null
        // and initView adds none.
        activity?.let { RecyclerViewItemDecoration(it, LinearLayoutManager.HORIZONTAL, 20, ContextCompat.getColor(activity!!, R.color.Grey300)) }
    }

    private val homeAdapter: IntegralRecordAdapter by lazy { IntegralRecordAdapter(activity, datas) }

    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    override fun setRecordList(integralRecordRes: IntegralRecordRes) {
        val recordsList = integralRecordRes.rows
        homeAdapter.apply {
            if (isRefresh) {
                replaceData(recordsList)
            } else {
                addData(recordsList)
            }
            pages=integralRecordRes.pages
            // With pageindex 3 and pages 3, loading ends. With pageindex 2 of 3, this page is
            // marked complete, so scrolling can still request page 3.
            if (pageindex >= pages) loadMoreEnd(isRefresh) else loadMoreComplete()
        }
        // The empty view appears when the adapter holds no rows after the update, for example when
        // a refresh returns an empty list.
        if (homeAdapter.data.isEmpty()) mLayoutStatusView?.showEmpty() else mLayoutStatusView?.showContent()
    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
    }

    override fun tokenInvalid() {
    }

    override fun createPresenter(): IntegralRecordContract.Presenter {
        return IntegralRecordPresenter()
    }

    override fun showLoading() {
        // The spinner shows only for refreshes, because load-more uses the adapter's footer
        // instead.
        swipeRefreshLayout.isRefreshing = isRefresh
    }

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        // Turns load-more back on after the refresh listener turned it off.
        if (isRefresh) homeAdapter.setEnableLoadMore(true)
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        homeAdapter.apply {// 只有当列表刷新的时候失败,LoadMore才恢复原样
            // On a failed load-more, pageindex is rolled back so that a retry requests the same
            // page again.
            if (isRefresh) setEnableLoadMore(true) else { pageindex--; loadMoreFail() }
        }
    }

    /**是否是刷新*/
    private var isRefresh = true
    private var pageindex = 1
    /**
     * 下拉刷新的监听
     */
    private val onRefreshListener =
        SwipeRefreshLayout.OnRefreshListener {
            this.isRefresh = true
            pageindex = 1
            // Setting pages to 1 makes any load-more fired before the refresh response arrives
            // return early.
            pages=1
            homeAdapter.setEnableLoadMore(false)
            getProducts()
        }

    /**上拉加载更多的监听*/
    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        if (pageindex >= pages) {
            return@RequestLoadMoreListener
        } else {
            this.isRefresh = false
            // Stops the pull spinner so it and the load-more footer are not shown together.
            swipeRefreshLayout.isRefreshing = false
            pageindex++
            getProducts()
        }
    }
    /**
     * 适配器条目点击回调接口
     */
    private val onItemClickListener =
        BaseQuickAdapter.OnItemClickListener { _, _, _ ->
        }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_integral_record
    }

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView=multiple_status_view
        itemId = arguments?.getString("cid") ?: ""
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = homeAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.let { addItemDecoration(it) }
        }
        homeAdapter.apply {
            //这里要注意接口是RequestLoadMoreListener
            setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
            //条目点击
            onItemClickListener = this@IntegralRecordFragment.onItemClickListener
        }
    }

    override fun lazyLoad() {
        mLayoutStatusView?.showLoading()
        getProducts()
    }

    fun getProducts() {
        // Requests the current pageindex for this id. The result arrives through setRecordList or
        // showError.
        mPresenter?.requestRecordList(pageindex,itemId.toInt())
    }
}
