/*
 * Shows a paged, pull-to-refresh list of products for one item id taken from the fragment
 * arguments, and opens a detail screen when a row is tapped. initView wires the swipe layout,
 * recycler view and adapter, then lazyLoad sends the first request through the presenter, which
 * answers through setProducts, showLoading, hideLoading and showError. The shared fields
 * isRefresh, pageindex and pages decide whether a response replaces or appends rows and whether
 * another page may be requested. The banner, category, vendor and token callbacks have empty
 * bodies here.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.LocalContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRow
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.presenter.LocalPresenter
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration

/**
 * Des:某个厂商 商品界面
 */
class LocalDetailFragment : BaseMvpFragment<LocalContract.View, LocalContract.Presenter>(), LocalContract.View {
    private lateinit var bannerDatas: ArrayList<BannerRow>
    /**
     * Total page count from the latest response; it stays 0 until the first response arrives.
     */
    private var pages:Int = 0
    /**
     * Filled from the "cid" argument in initView; it is empty when no argument was set.
     */
    private var itemId = ""
    private val datas: List<HomeProduct> = ArrayList()

    /**
     * Null when the fragment has no activity, in which case initView adds no decoration.
     */
    private val recyclerViewItemDecoration by lazy {
        activity?.let {
            SpaceItemDecoration(it)
        }
    }
    /**
     * Given datas as its starting list; later rows go in through replaceData and addData in
     * setProducts.
     */
    private val homeAdapter by lazy {HomeAdapter(activity, datas)}
    private val linearLayoutManager: LinearLayoutManager by lazy {LinearLayoutManager(activity)}

    /**
     * True means the next response replaces the rows and a failure shows the error page; false
     * means rows are appended.
     */
    private var isRefresh: Boolean = true

    /**
     * One-based page number sent with the next request.
     */
    private var pageindex: Int = 1

    private var longitude: Double by Preference("longitude_key",0.0)
    private var latitude: Double by Preference("latitude_key",0.0)

    private val bannerDelegate = BGABanner.Delegate<ImageView, String> { banner, view, model, position ->
        if(bannerDatas.size>0){
            var bannerRow = bannerDatas[position]
        }
    }

    /**
     * Starts again from page 1 and turns load-more off while reloading; hideLoading turns it back
     * on.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(false)
        getProducts()
    }

    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        // Stops at the last reported page, for example pageindex 3 with pages 3 sends no request.
        if (pageindex >= pages) {
            return@RequestLoadMoreListener
        }
        isRefresh = false
        // Clears any refresh spinner so only the adapter's load-more footer shows.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        pageindex++
        getProducts()
    }

    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
        if(datas.size==0)return@OnItemClickListener
        var intent = Intent(activity,FactoryDetailActivity::class.java)
        // The tapped product goes to FactoryDetailActivity under the key "HomeProduct".
        intent.putExtra("HomeProduct",homeAdapter.getItem(position))
        startActivity(intent)
    }

    override fun setBanner(banners: Banner) {
        //没有banner
    }

    override fun tokenInvalid() {

    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        var dataList = baseListResponseBody.rows
        homeAdapter.run {
            if (isRefresh) replaceData(dataList) else addData(dataList)
            // pages is updated before the comparison below, so it uses this response's count, for
            // example page 2 of 2 ends load-more.
            pages = baseListResponseBody.pages
            if (pageindex >= pages) loadMoreEnd(isRefresh) else loadMoreComplete()
        }

        // Whether the list is empty is judged from the adapter after the merge, so an empty
        // appended page keeps the content view.
        if(homeAdapter.getData().isEmpty())mLayoutStatusView?.showEmpty() else mLayoutStatusView?.showContent()

    }

    override fun setCategory(factoryCategoryRes: LocalCategoryRes) {
    }

    override fun setVendor(vendorRes: VendorRes) {
    }

    override fun createPresenter(): LocalContract.Presenter = LocalPresenter()

    override fun showLoading() {
        // The spinner shows only for refreshes, because load-more already has its own footer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isRefresh
    }

    override fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        if (isRefresh) homeAdapter.setEnableLoadMore(true)
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        // A failed load-more steps pageindex back, for example 3 returns to 2, so the next attempt
        // asks for the same page again.
        if (isRefresh) homeAdapter.setEnableLoadMore(true) else { pageindex--; homeAdapter.loadMoreFail() }
    }

    override fun initView(view: View) {
        super.initView(view)

        mLayoutStatusView = requireView().findViewById(R.id.multiple_status_view)
        // Reads the same key that getInstance writes.
        itemId = arguments?.getString("cid") ?: ""
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener (onRefreshListener)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = linearLayoutManager
            adapter = homeAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.run {
                addItemDecoration(this)
            }
        }

        homeAdapter.run {
            setOnLoadMoreListener(onRequestLoadMoreListener, requireView().findViewById(R.id.recyclerView))
            setOnItemClickListener(this@LocalDetailFragment.onItemClickListener)
        }
    }

    override fun lazyLoad() {
        // Shows the loading view before the first request; setProducts or showError replace it.
        mLayoutStatusView?.showLoading()
        getProducts()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_local_detail
    }

    fun getProducts(){
        // Sends the current itemId and pageindex; if mPresenter is null, the safe call skips the
        // request.
        mPresenter?.requestProducts(itemId,pageindex)
    }

    companion object{
        /**
         * Puts itemId into the arguments under "cid" so initView can read it back.
         */
        fun getInstance(itemId:String):LocalDetailFragment{
            var fragment = LocalDetailFragment()
            var bundle = Bundle()
            bundle.putString("cid",itemId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
