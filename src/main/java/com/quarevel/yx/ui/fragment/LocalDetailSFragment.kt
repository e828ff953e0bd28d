/*
 * Shows one vendor's details from the VendorBody passed in the fragment arguments: address, phone,
 * business hours and a vertical list of pictures. Tapping the phone opens the dialer, and tapping
 * the address opens a popup that hands navigation to one of three external map apps. The route
 * starts from the coordinates stored in preferences and ends at the vendor's coordinates. On lazy
 * load the fragment asks LocalPresenter for a page of products. setProducts or showError then
 * update the adapter's paging footer and the page status view.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.adapter.ProductImgsAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.mvp.contract.LocalContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRow
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.VendorBody
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.presenter.LocalPresenter
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.utils.MapUtils
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_local_details.*
import java.io.Serializable

class LocalDetailSFragment : BaseMvpFragment<LocalContract.View, LocalContract.Presenter>(), LocalContract.View {

    companion object {
        /**
         * Stores the vendor under the "vendorBody" key, which initView reads back, so the two keys
         * must match. A null vendor is allowed and leaves the detail fields without vendor data.
         */
        fun getInstance(vendorBody: VendorBody?): LocalDetailSFragment {
            val fragment = LocalDetailSFragment()
            val bundle = Bundle()
            bundle.putSerializable("vendorBody", vendorBody)
            fragment.arguments = bundle
            return fragment
        }
    }

    var  vendorBody : VendorBody?=null

    //电子地图
    private var btGD: LinearLayout? = null
    private var btBD: LinearLayout? = null
    private var btTX: LinearLayout? = null
    private var btCancel: LinearLayout? = null
    private var mapPopupWindow: BackgroundDarkPopupWindow? = null
    private var bannerDatas: ArrayList<BannerRow>? = null

    //分类目录id
    private var itemId = ""
    /**
     * List handed to HomeAdapter when the adapter is created; the item click handler checks its
     * size before opening a product.
     */
    private val datas: MutableList<HomeProduct> = ArrayList()
    /**
     * Total page count from the last product response, compared with pageindex in setProducts.
     */
    private var pages = 0
    /**
     * Evaluates to null when the fragment has no activity at the time of first access.
     */
    private val recyclerViewItemDecoration: SpaceItemDecoration? by lazy {
        activity?.let { SpaceItemDecoration(it) }
    }


    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapter(activity, datas)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        return@lazy LinearLayoutManager(activity)
    }

    /**
     * Built with the current imgs list; initView later swaps in the vendor's picture URLs with
     * replaceData.
     */
    private val productImgsAdapter: ProductImgsAdapter by lazy {
        ProductImgsAdapter(activity, imgs)
    }

    /**
     * Chooses between replacing and appending rows in setProducts, and picks how showError reports
     * a failure.
     */
    private var isRefresh = true

    //页数
    private var pageindex = 1
    /**
     * Backed by the Preference delegate under the given key with a default of 0.0; used as the
     * start point for map navigation.
     */
    private var longitude: Double by Preference("longitude_key", 0.0)
    private var latitude: Double by Preference("latitude_key", 0.0)

    var imgs:List<String> = ArrayList()
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_local_details
    }

    override fun initView(view: View) {
        super.initView(view)
        // Must run before the text views below are filled, because they all read this field.
        vendorBody = arguments?.getSerializable("vendorBody") as VendorBody?

        linearLayoutManager.isSmoothScrollbarEnabled = true

        recyclerView_imgs.setHasFixedSize(true)
        recyclerView_imgs.apply {
            layoutManager = linearLayoutManager
            adapter = productImgsAdapter
        }

        tv_addr.text = vendorBody?.address
        tv_business_tel.text = "联系电话："+vendorBody?.linkTel
        tv_business_time.text = vendorBody?.businessTime
        if(vendorBody?.pictureUrl !=null){
            // Splits the comma-separated URL string, so "a.jpg,b.jpg" gives two picture items.
            imgs = vendorBody?.pictureUrl?.split(",")?.toMutableList()!!
            Logger.d("imgs.size = " +imgs + "?.size " )
            productImgsAdapter.replaceData(imgs)
        }

        // Both views share one listener that dispatches on the view id.
        tv_business_tel.setOnClickListener(onClickListener)
        ll_addr.setOnClickListener(onClickListener)
    }


    /**
     * Initialized at construction, before initView runs, so it already exists when initView
     * attaches it.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.ll_addr ->
                showMapPopupWindow()
            R.id.tv_business_tel ->{
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                if(vendorBody?.linkTel!=null){
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:${vendorBody?.linkTel}")
                    intent.data = data
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * @desc----弹出地图APP选择窗口
     */
    private fun showMapPopupWindow() {
        // Stops a second popup from stacking on one that is already showing.
        if (null != mapPopupWindow && mapPopupWindow!!.isShowing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_map, null)

        //初始化控件
        btGD = view.findViewById(R.id.bt_gd)
        btBD = view.findViewById(R.id.bt_bd)
        btTX = view.findViewById(R.id.bt_tx)
        btCancel = view.findViewById(R.id.bt_cancel)

        // Each map button dismisses the popup first, then checks the app is installed. It passes
        // the stored location as the start and the vendor's coordinates and address as the
        // destination; otherwise it shows an install hint.
        btGD?.setOnClickListener {
            mapPopupWindow?.dismiss()
            if (MapUtils.isGdMapInstalled()) {
                vendorBody?.let { it -> MapUtils.openGaoDeNavi(activity, latitude , longitude, "", it.latitude, it.longitude, vendorBody?.address) }
            } else {
                showMsg("请安装高德地图后导航")
            }

        }
        btBD?.setOnClickListener {
            mapPopupWindow?.dismiss()
            if (MapUtils.isBaiduMapInstalled()) {
                vendorBody?.let { it -> MapUtils.openBaiDuNavi(activity, latitude, longitude, "", it.latitude, it.longitude, vendorBody?.address) }

            } else {
                showMsg("请安装百度地图后导航")
            }
        }
        btTX?.setOnClickListener {
            mapPopupWindow?.dismiss()
            if (MapUtils.isTencentMapInstalled()) {
                vendorBody?.let { it -> MapUtils.openTencentMap(activity, latitude, longitude, "", it.latitude, it.longitude, vendorBody?.address) }

            } else {
                showMsg("请安装腾讯地图后导航")
            }
        }
        btCancel?.setOnClickListener { mapPopupWindow?.dismiss() }

        // Created after the listeners are set, which is fine because they read mapPopupWindow
        // through the property when clicked.
        mapPopupWindow = BackgroundDarkPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mapPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        //设置可以获取焦点
        mapPopupWindow!!.isFocusable = true
        mapPopupWindow!!.setBackgroundDrawable(activity?.let { ColorDrawable(ContextCompat.getColor(it, R.color.transparent)) })
        mapPopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        mapPopupWindow!!.setDarkColor(Color.parseColor("#a0000000"))
        mapPopupWindow!!.resetDarkPosition()
        mapPopupWindow!!.darkFillScreen()
        mapPopupWindow!!.isOutsideTouchable = false
        // Anchored below the business-time text view.
        mapPopupWindow!!.showAsDropDown(tv_business_time)
        // Clearing the reference on dismiss lets the guard at the top of this method build a fresh
        // popup next time.
        mapPopupWindow!!.setOnDismissListener {
            mapPopupWindow = null
        }
    }



    /**
     * The first load shows the loading state, then requests the current page.
     */
    override fun lazyLoad() {
        mLayoutStatusView?.showLoading()
        getProducts()
    }

    /**
     * 下拉刷新监听
     */
    private val onRefreshListener = OnRefreshListener {
        // Resets paging and turns load-more off, so a load-more request cannot run while the list
        // is being refreshed.
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(false)
        getProducts()
    }

    /**
     * 上拉加载监听
     */
    private val onRequestLoadMoreListener: RequestLoadMoreListener = RequestLoadMoreListener {
    }

    /**
     * Opens the product detail screen with the tapped item, cast to Serializable, as an extra.
     * Nothing happens while the list is empty.
     */
    private val onItemClickListener = OnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
        if (datas.size != 0) {
            startActivity(Intent(activity, FactoryDetailActivity::class.java).putExtra("HomeProduct",homeAdapter.getItem(position) as Serializable))
        }
    }

    fun getProducts() {
        // The presenter answers with setProducts on success or showError on failure.
        mPresenter?.requestProducts(itemId, pageindex)
    }

    /**
     * 获取首页分类的Item结果回调
     */
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        val rows = baseListResponseBody.rows
        //判断是否是刷新，是就设置新数据，否则就添加数据
        if (isRefresh) homeAdapter.replaceData(rows) else homeAdapter.addData(rows)
        //设置页数
        pages = baseListResponseBody.pages

        // With pageindex 1 and pages 1 this calls loadMoreEnd(true), which hides the "no more"
        // footer on a refresh. With pages 3 it calls loadMoreComplete, so more can still be
        // requested.
        if (pageindex >= pages) {
            //第一页如果不够一页就不显示没有更多数据布局
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            homeAdapter.loadMoreComplete()
        }
        // Checks the adapter's total data after merging, not just this response's rows.
        if (homeAdapter.data.isEmpty()) {
            //暂无数据
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }

    }

    override fun createPresenter(): LocalContract.Presenter {
        return LocalPresenter()
    }


    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A refresh failure shows the error layout and turns load-more back on. A load-more
        // failure marks only the footer as failed and keeps the rows already loaded.
        if (isRefresh) mLayoutStatusView?.showError()
        //判断是否是刷新，就显示刷新异常
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)

        } else {
            homeAdapter.loadMoreFail()
        }
    }

    /**
     * LocalContract.View callbacks that this screen does not use are left empty.
     */
    override fun tokenInvalid() {
    }

    override fun setVendor(vendorRes: VendorRes) {

    }

    override fun setBanner(banners: Banner) {

    }
    override fun setCategory(factoryCategoryRes: LocalCategoryRes) {

    }



    /**
     * Loading is shown through mLayoutStatusView in lazyLoad instead of these callbacks.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {
    }



}
