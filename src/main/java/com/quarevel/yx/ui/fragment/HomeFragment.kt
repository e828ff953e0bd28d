/*
 * Shows the home screen: a header with an image banner, a scrolling notice marquee and a
 * five-column menu grid, above a paged product list with pull-to-refresh and load-more.
 * Pull-to-refresh and the first lazy load call the presenter's requestHomeData, and load-more
 * calls requestProducts with the next page. The presenter answers through setBanner, setMenus,
 * setProducts, showError and hideLoading. The isRefresh, pageindex and pages fields are shared
 * between the listeners and these callbacks, and they decide whether results replace or extend the
 * list. Menu and product taps open other activities, and some menu entries require a stored token.
 */
package com.quarevel.yx.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.adapter.HomeMenuAdapter
import com.quarevel.yx.adapter.MarqueeViewAdapter
import com.quarevel.yx.base.BaseMvpFragment
import com.quarevel.yx.event.RefreshLocationEvent
import com.quarevel.yx.ext.loge
import com.quarevel.yx.mvp.contract.HomeContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerRow
import com.quarevel.yx.mvp.model.bean.HomeMenu
import com.quarevel.yx.mvp.model.bean.HomeMenuResponseBody
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.HomePresenter
import com.quarevel.yx.ui.activity.CallChargeActivity
import com.quarevel.yx.ui.activity.FactoryActivity
import com.quarevel.yx.ui.activity.FactoryDetailActivity
import com.quarevel.yx.ui.activity.GasActivity
import com.quarevel.yx.ui.activity.HelpListActivity
import com.quarevel.yx.ui.activity.LbsActivity
import com.quarevel.yx.ui.activity.LocalActivity
import com.quarevel.yx.ui.activity.LoginActivity
import com.quarevel.yx.ui.activity.ProductDetailActivity
import com.quarevel.yx.ui.activity.SearchActivity
import com.quarevel.yx.ui.activity.TbActivity
import com.quarevel.yx.ui.activity.WebviewActivity
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import com.stx.xmarqueeview.XMarqueeView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_refresh_layout.*
import kotlinx.android.synthetic.main.item_home_banner.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMvpFragment<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {

    //当前请求第几页
    private var pageindex = 1
    /**
     * Total page count from the last product response. It starts at 0 and is set to 1 on refresh,
     * so load-more does nothing until setProducts stores the real value.
     */
    private var pages = 0
    /**
     * Backing list shared with homeAdapter. The adapter's replaceData and addData change it, so
     * onItemChildClickListener sees the same rows.
     */
    private val datas = mutableListOf<HomeProduct>()
    private val menuDatas = mutableListOf<HomeMenu>()
    private val marqueeDatas = mutableListOf<HomeMenu>()
    /**
     * Persisted login token. An empty string means not logged in, which is checked before the gas
     * and recharge entries, and toLogin clears it.
     */
    private var token: String by Preference("token", "")
    private var location_city: String by Preference("location_city", "")
    private var location_ad: String by Preference("location_ad", "")
    /**
     * Header view holding the banner, marquee and menu grid. It is inflated once in initView and
     * added to homeAdapter as a header, so later lookups for the banner go through it.
     */
    private var bannerView: View? = null
    private val recyclerViewItemDecoration by lazy {
        activity?.let { SpaceItemDecoration(it) }
    }
    private val homeAdapter by lazy {
        HomeAdapter(
            activity, datas
        )
    }
    private val homeMenuAdapter by lazy {
        HomeMenuAdapter(
            activity, menuDatas
        )
    }

    private val marqueeViewAdapter by lazy {
        MarqueeViewAdapter(
            activity, marqueeDatas
        )
    }

    /**
     * Loads each banner image URL string into its ImageView. It is set in setBanner after the
     * data, once the image list is known.
     */
    private val bannerAdapter by lazy {
        object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner?, view: ImageView, model: String?, position: Int) {
                ImageLoader.load(activity, model, view)
            }

        }
    }
    private lateinit var bannerDatas: ArrayList<BannerRow>
    private val linearLayoutManager by lazy { LinearLayoutManager(activity) }

    /**
     * True for the first load and pull-to-refresh, false for load-more. setProducts uses it to
     * replace or append rows, and hideLoading and showError use it to pick their recovery path.
     */
    private var isRefresh: Boolean = true
    /**
     * One listener shared by the search button, the location label and the like label, dispatched
     * by view id. Each opens its activity with a fade transition.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.bt_search -> {
                    val intent = Intent(activity, SearchActivity::class.java)
                    startActivity(intent)
                    activity?.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out
                    )
                }
                R.id.tv_home_location -> {
                    val intent = Intent(activity, LbsActivity::class.java)
                    startActivity(intent)
                    activity?.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out
                    )
                }
                R.id.tv_home_like -> {
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                    activity?.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out
                    )
                }
            }
        }

    }


    override fun createPresenter(): HomeContract.Presenter {
        return HomePresenter()
    }

    override fun useEventBus(): Boolean {
        return true
    }


    override fun onStart() {
        super.onStart()
        //开始轮询
        marqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        //结束轮询
        marqueeView?.stopFlipping()
    }

    /**
     * Far down the list (first visible item past 20) it jumps straight to the top, because a
     * smooth scroll over that many rows would be slow. Otherwise it animates.
     */
    override fun scrollToTop() {
        if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Resets paging to the first page and turns off load-more, so a load-more request cannot run
     * while the refresh is in flight. hideLoading turns it back on.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        pageindex = 1
        pages = 1
        homeAdapter.setEnableLoadMore(false)
        mPresenter?.requestHomeData()

    }

    /**
     * Stops once the current page has reached the known total. For example, with pages = 3 and
     * pageindex = 1, two calls request pages 2 and 3, and a third call returns early.
     */
    private val onRequestLoadMoreListener =
        BaseQuickAdapter.RequestLoadMoreListener {
            if (pageindex >= pages) {
                return@RequestLoadMoreListener
            }
            isRefresh = false
            swipeRefreshLayout.isRefreshing = false
            pageindex++
            mPresenter?.requestProducts(pageindex)
        }

    /**
     * Routes a menu tap by the item's kind, and inside kinds 1 and 2 by platformId. A null item or
     * a kind outside 1–5 matches no branch and does nothing.
     */
    private val onMenuItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            Logger.d("onMenuItemClickListener position is $position")
            val homeMenu = homeMenuAdapter.getItem(position)
            when (homeMenu?.kind) {
                // Only the "tb" and "jd" platforms open TbActivity, with an empty kindData. Any
                // other kind-1 entry shows the not-yet-available message.
                1 -> if (homeMenu.platformId == "tb") {
                    val intent = Intent(activity, TbActivity::class.java)
                    intent.putExtra("title", homeMenu.platformName)
                    intent.putExtra("platformId", "tb")
                    intent.putExtra("kindData", "")
                    startActivity(intent)
                } else if (homeMenu.platformId == "jd") {
                    val intent = Intent(activity, TbActivity::class.java)
                    intent.putExtra("title", homeMenu.platformName)
                    intent.putExtra("platformId", "jd")
                    intent.putExtra("kindData", "")
                    startActivity(intent)
                } else showMsg("功能即将开通，敬请关注")
                // Kind 2 handles the help list and the gas entry by platformId. Every other kind-2
                // entry needs a non-empty websiteUrl to open anything.
                2 -> if (homeMenu.platformId == "xszn") {
                    val intent = Intent(activity, HelpListActivity::class.java)
                    startActivity(intent)
                } else if (homeMenu.platformId == "qzjy") {//汽车加油
                    // A non-empty token counts as logged in. Without one, toLogin clears the token
                    // and opens the login screen.
                    if (token.length > 0) {
                        val intent = Intent(activity, GasActivity::class.java)
                        intent.putExtra("url", homeMenu.websiteUrl)
                        intent.putExtra("title", "")
                        intent.putExtra("id", "")
                        startActivity(intent)
                    } else {
                        toLogin()
                    }
                } else if (homeMenu.websiteUrl != null && homeMenu.websiteUrl!!.length > 0) {
                    if (homeMenu.platformId == "hfhc") {
                        if (token.length > 0) {
                            val intent = Intent(activity, CallChargeActivity::class.java)
                            intent.putExtra("url", homeMenu.websiteUrl)
                            intent.putExtra("title", "充值中心")
                            intent.putExtra("id", "")
                            startActivity(intent)
                        } else {
                            toLogin()
                        }
                    } else {
                        val intent = Intent(activity, WebviewActivity::class.java)
                        intent.putExtra("url", homeMenu.websiteUrl)
                        intent.putExtra("title", "")
                        intent.putExtra("id", "")
                        startActivity(intent)
                    }
                } else {
                    showMsg("功能即将开通，敬请关注")
                }
                // Kind 3 passes kindData instead of a platform id, so TbActivity is driven by the
                // menu's category data.
                3 -> {
                    val intent = Intent(activity, TbActivity::class.java)
                    intent.putExtra("title", homeMenu.platformName)
                    intent.putExtra("platformId", "")
                    intent.putExtra("kindData", homeMenu.kindData)
                    startActivity(intent)
                }
                4 -> {
                    val intent = Intent(activity, FactoryActivity::class.java)
                    startActivity(intent)
                }
                5 -> {
                    val intent = Intent(activity, LocalActivity::class.java)
                    startActivity(intent)
                }
            }
        }

    /**
     * Products from the "bdgx" and "gczx" platforms open the factory detail screen, and all others
     * open the product detail screen. Either way the HomeProduct is passed as a Serializable
     * extra.
     */
    private val onItemClickListener =
        BaseQuickAdapter.OnItemClickListener { _, view, position ->
            Logger.d("onItemClickListener position is $position")
            if (homeAdapter.getItem(position)?.platformId == "bdgx" || homeAdapter.getItem(position)?.platformId == "gczx") {
                val intent = Intent(activity, FactoryDetailActivity::class.java)
                intent.putExtra("HomeProduct", homeAdapter.getItem(position) as java.io.Serializable)
                startActivity(intent)
            } else {
                val intent = Intent(activity, ProductDetailActivity::class.java)
                intent.putExtra("HomeProduct", homeAdapter.getItem(position) as java.io.Serializable)
                startActivity(intent)
            }
        }

    private val bannerDelegate = object : BGABanner.Delegate<ImageView, String> {
        override fun onBannerItemClick(
            banner: BGABanner?, itemView: ImageView, model: String?, position: Int
        ) {
            if (bannerDatas.size > 0) {
                val itemDet = bannerDatas.get(position)
            }
        }
    }

    /**
     * Wires the list, its adapter and decoration, then builds the header. The header is inflated
     * from its own layout and its banner, marquee and menu grid are configured before
     * addHeaderView attaches it.
     */
    override fun initView(view: View) {
        super.initView(view)
        Logger.d("initView-------------------------")
        mLayoutStatusView = multiple_status_view
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = homeAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.let {
                addItemDecoration(it)
            }

        }
        // Inflated without a parent because it is not placed in the layout directly. It becomes
        // the adapter's header view.
        bannerView = layoutInflater.inflate(R.layout.item_home_banner, null)
        bannerView?.findViewById<BGABanner>(R.id.banner)?.setDelegate(bannerDelegate)


        //公告轮播
        bannerView!!.findViewById<XMarqueeView>(R.id.marqueeView)
            .setAdapter(marqueeViewAdapter)

        //菜单
        val menuLayoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // The menu grid uses a staggered layout with 5 vertical spans, so menu items flow five per
        // row.
        bannerView!!.findViewById<RecyclerView>(R.id.recyclerview_menu).apply {
            layoutManager = menuLayoutManager
            adapter = homeMenuAdapter
        }

        homeMenuAdapter.bindToRecyclerView(bannerView!!.findViewById(R.id.recyclerview_menu))
        homeMenuAdapter.onItemClickListener = onMenuItemClickListener

        // Load-more is attached after binding, with the same recyclerView, so the adapter watches
        // that list for reaching its end.
        homeAdapter.bindToRecyclerView(recyclerView)
        homeAdapter.setOnLoadMoreListener(onRequestLoadMoreListener, recyclerView)
        homeAdapter.onItemClickListener = onItemClickListener
        homeAdapter.onItemChildClickListener = onItemChildClickListener

        homeAdapter.addHeaderView(bannerView)

        tv_home_like.setOnClickListener(onClickListener)
        bt_search.setOnClickListener(onClickListener)
        tv_home_location.setOnClickListener(onClickListener)
    }

    /**
     * Restores the label from the stored location_city each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        tv_home_location.setText(location_city)
    }

    /**
     * Updates the location label on the main thread whenever a RefreshLocationEvent is posted.
     * This keeps it in sync without waiting for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getLocationEvent(event: RefreshLocationEvent) {
        tv_home_location?.setText(event.city)
    }

    /**
     * The first data load shows the loading status view and requests the full home data. isRefresh
     * is still true at this point, so the products replace the list.
     */
    override fun lazyLoad() {
        Logger.d("lazyLoad-------------------------")
        mLayoutStatusView?.showLoading()
        mPresenter?.requestHomeData()
    }

    override fun showLoading() {}


    /**
     * Stops the refresh spinner. Load-more is re-enabled only after a refresh, because the refresh
     * listener disabled it.
     */
    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        }
    }


    /**
     * A failed refresh shows the error status view and re-enables load-more. A failed load-more
     * instead rolls the page back.
     */
    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        Logger.d("errorMsg--" + errorMsg)
        if (isRefresh) mLayoutStatusView?.showError()
        if (isRefresh) {
            homeAdapter.setEnableLoadMore(true)
        } else {
            // Undoes the increment made by the load-more listener, so the retry asks for the same
            // page. For example, a failed request for page 3 leaves pageindex at 2.
            pageindex--
            homeAdapter.loadMoreFail()
        }
    }

    override fun showCollectListProduct(homeProductResponseBody: HomeProductResponseBody) {

    }

    override fun showCollectSuccess(success: Boolean) {

    }

    override fun showCancelCollectSuccess(success: Boolean) {

    }

    override fun tokenInvalid() {
    }

    /**
     * Collects one image URL and one title per banner row, in order, and stores the rows in
     * bannerDatas for the click delegate.
     */
    override fun setBanner(banners: Banner) {
        Logger.d("setBanner-------------------------")
        bannerDatas = banners.rows as ArrayList<BannerRow>
        val bannerFeedList: ArrayList<String> = ArrayList()
        val bannerTitleList: ArrayList<String> = ArrayList()
        Observable.fromIterable(banners.rows).subscribe { dataBean: BannerRow ->
            bannerFeedList.add(CommonUtil.getImageUrl(dataBean.pictureUrl))
            loge(CommonUtil.getImageUrl(dataBean.pictureUrl))
            bannerTitleList.add(dataBean.title)
        }
        bannerView?.findViewById<BGABanner>(R.id.banner)?.apply {
            // Auto-play is on only when there are at least two images. A single banner stays
            // still.
            setAutoPlayAble(bannerFeedList.size > 1)
            setData(bannerFeedList, bannerTitleList)
            setAdapter(bannerAdapter)
        }
    }

    /**
     * The same menu rows feed both the menu grid and the notice marquee.
     */
    override fun setMenus(homeMenuResponseBody: HomeMenuResponseBody) {
        Logger.d("setBanner-------------------------")
        val rows = homeMenuResponseBody.rows
        homeMenuAdapter.replaceData(rows)
        marqueeViewAdapter.setData(rows)
    }

    /**
     * After a refresh the new rows replace the list, and after load-more they are appended. Then
     * pages is updated from the response.
     */
    override fun setProducts(homeProductResponseBody: HomeProductResponseBody) {
        val newData = homeProductResponseBody.rows
        if (isRefresh) {
            homeAdapter.replaceData(newData)
        } else {
            homeAdapter.addData(newData)
        }
        pages = homeProductResponseBody.pages
        // Reaching the last page ends load-more, and BaseQuickAdapter's flag argument is
        // isRefresh. Otherwise the adapter is told this page finished so it can request the next.
        if (pageindex >= pages) {
            homeAdapter.loadMoreEnd(isRefresh)
        } else {
            homeAdapter.loadMoreComplete()
        }
        // Checks the adapter's full data rather than just the new page. An empty page appended to
        // existing rows still shows content.
        if (homeAdapter.data.isNullOrEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    /**
     * Clears the stored token before opening the login screen, so any stale token is dropped.
     */
    fun toLogin() {
        token = ""
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
        activity?.overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_refresh_layout
    }

    private val onItemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (datas.size != 0) {
                val mHomeProduct: HomeProduct = datas[position]
            }
        }

    companion object {

        /**
         * Returns a new fragment on each call, not a shared instance.
         */
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
