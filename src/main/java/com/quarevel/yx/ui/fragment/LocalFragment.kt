/*
 * Shows a paged list of vendors for one category id, fetched through the presenter with the stored
 * longitude and latitude. Pull-to-refresh resets to page 1 and replaces the list, and reaching the
 * list end requests the next page and appends it. The refresh and load-more listeners set
 * isRefresh and pageindex before calling getProducts. setVendor and showError later read those
 * same fields to decide whether to replace or append data, and whether to roll back the page.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.VendorAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.LocalContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRow
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.VendorBody
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.presenter.LocalPresenter
import com.quarevel.yx.ui.activity.LocalDetailActivity
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration

import kotlinx.android.synthetic.main.fragment_local.*

class LocalFragment : BaseMvpFragment<LocalContract.View, LocalContract.Presenter>(), LocalContract.View {
    // Total page count from the last response. It starts at 0, so load-more does nothing before
    // the first response arrives.
    private var pages: Int = 0
    // Category id read from the "cid" argument; it is empty when the argument is missing.
    private var itemId: String = ""
    private val datas = mutableListOf<VendorBody>()
    private var bannerView: View? = null
    // Null when the fragment has no activity, in which case no spacing decoration is added.
    private val recyclerViewItemDecoration: SpaceItemDecoration? by lazy { activity?.let { SpaceItemDecoration(it) } }
    private val homeAdapter: VendorAdapter by lazy { VendorAdapter(activity, datas) }
    private val linearLayoutManager by lazy { LinearLayoutManager(activity) }
    private val bannerAdapter: BGABanner.Adapter<ImageView, String> by lazy {
        BGABanner.Adapter<ImageView, String> { _, itemView, model, _ ->
            ImageLoader.load(activity, model, itemView)
        }
    }
    private lateinit var bannerDatas: ArrayList<BannerRow>
    // True means the next response replaces the list; false means it is appended.
    private var isRefresh = true
    // One-based index of the page last requested.
    private var pageindex: Int = 1
    // Persisted coordinates, defaulting to 0.0, that are sent with every vendor request.
    private var longitude by Preference("longitude_key", 0.0)
    private var latitude by Preference("latitude_key", 0.0)

    override fun setBanner(banners: Banner) {
    }

    override fun setCategory(factoryCategoryRes: LocalCategoryRes) {
    }


    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {

    }

    // For example, with pageindex 2 and pages 2 after a load-more, this calls loadMoreEnd(false),
    // keeping the end footer visible. After a refresh of a single page, loadMoreEnd(true) hides
    // the footer instead.
    override fun setVendor(vendorRes: VendorRes) {
        val rows = vendorRes.rows
        if (isRefresh) {
            homeAdapter.replaceData(rows)
        } else {
            homeAdapter.addData(rows)
        }
        pages = vendorRes.pages
        if (pageindex >= pages) {
            //数据全部加载完毕
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            //成功获取更多数据
            homeAdapter.loadMoreComplete()
        }
        // Checks the adapter's combined data after the replace or append, so the empty view
        // appears only when no rows exist at all.
        if (homeAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }

    }

    private val bannerDelegate = BGABanner.Delegate<ImageView, String> { _, _, _, position ->
        if (bannerDatas.size > 0) {
            val bannerBody = bannerDatas[position]
        }
    }

    override fun createPresenter(): LocalContract.Presenter {
        return LocalPresenter()
    }

    // Re-enables load-more, which the refresh listener turned off while its request was running.
    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }

    // A failed refresh shows the error view. A failed load-more steps pageindex back, so a retry
    // asks for the same page again: page 3 fails, the index returns to 2, and the next load-more
    // requests 3 again.
    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        } else {
            pageindex--
            homeAdapter.loadMoreFail()
        }
    }


    // Setting pages to 1 blocks load-more until the fresh response sets the real count. Disabling
    // load-more keeps a page request from overlapping the refresh.
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(false)
        getProducts()
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_local

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = multiple_status_view
        itemId = arguments?.getString("cid") ?: ""
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)

        recyclerView.run {
            layoutManager = linearLayoutManager
            adapter = homeAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.let { addItemDecoration(it) }
        }


        bannerView = layoutInflater.inflate(R.layout.item_home_banner, null)
        bannerView?.let {
            it.findViewById<BGABanner>(R.id.banner)?.apply {
                setDelegate(bannerDelegate)
            }
        }

        homeAdapter.run {
            setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
            setOnItemClickListener(this@LocalFragment.onItemClickListener)
        }

    }


    /**
     * 加载更多回调
     */
    private val onRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        // Stops at the last known page.
        if (pageindex >= pages) {
            return@RequestLoadMoreListener
        }
        isRefresh = false
        // Clears any refresh spinner so only the load-more footer shows progress.
        swipeRefreshLayout.isRefreshing = false
        ++pageindex
        getProducts()
    }

    // The vendor item is passed as an intent extra, so VendorBody must be a type putExtra accepts.
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        if (datas.size != 0) {
            val intent = Intent(activity, LocalDetailActivity::class.java)
            intent.putExtra("vendorBody", homeAdapter.getItem(position))
            startActivity(intent)
        }
    }

    // The first load shows the loading state, then requests page 1.
    override fun lazyLoad() {
        mLayoutStatusView?.showLoading()
        getProducts()
    }

    fun getProducts() {
        mPresenter?.requestVendor(itemId, longitude, latitude, pageindex)
    }

    override fun tokenInvalid() {
    }

    override fun showLoading() {
    }

    companion object {
        /**
         * Stores the category id under "cid", where initView reads it back.
         */
        fun getInstance(itemId: String): LocalFragment {
            val fragment = LocalFragment()
            val bundle = Bundle()
            bundle.putString("cid", itemId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
