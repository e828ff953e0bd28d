/*
 * An Android screen that shows a banner carousel above tabbed category pages and fades its toolbar
 * as the app bar collapses. On start it asks the presenter for banners and for categories, and the
 * replies come back through setBanner and setCategory, which fill bannerDatas and datas. datas is
 * the same list the lazily built pager adapter holds, so it is filled before that adapter is
 * attached. The app bar offset listener recomputes alpha through changeAlpha, and onResume
 * reapplies the stored value. Tab background color follows ColorEvent posts delivered on the main
 * thread.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.graphics.Color
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarevel.yx.R
import com.quarevel.yx.adapter.LocalPagerAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.ColorEvent
import com.quarevel.yx.ext.loge
import com.quarevel.yx.mvp.contract.LocalContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.BannerDat
import com.quarevel.yx.mvp.model.bean.BannerParamlist
import com.quarevel.yx.mvp.model.bean.BannerRow
import com.quarevel.yx.mvp.model.bean.BannerRqs
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.LocalCategoryItem
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.presenter.LocalPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.SettingUtil
import com.quarevel.yx.widget.SpaceItemDecoration
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_local.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LocalActivity : BaseMvpActivity<LocalContract.View, LocalContract.Presenter>(),
    LocalContract.View {
    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy {
        SpaceItemDecoration(this)
    }

    /**
     * Shares the datas list itself; setCategory clears and refills it before this adapter is first
     * assigned to viewPager.
     */
    internal val viewPagerAdapter: LocalPagerAdapter by lazy {
        LocalPagerAdapter(
            datas,
            supportFragmentManager
        )
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    override fun createPresenter(): LocalContract.Presenter {
        return LocalPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_local
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
    }

    fun getProducts() {
    }

    override fun tokenInvalid() {
    }

    private val bannerAdapter: BGABanner.Adapter<ImageView, String> by lazy {
        object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(
                banner: BGABanner?,
                view: ImageView?,
                url: String?,
                position: Int
            ) {
                ImageLoader.load(this@LocalActivity, url, view)
            }
        }
    }

    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")


    override fun setVendor(vendorRes: VendorRes) {

    }

    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }


    val datas = mutableListOf<LocalCategoryItem>()
    /**
     * Assigned only in setBanner; reading it earlier, such as from the banner delegate before
     * banners arrive, throws for an uninitialized lateinit property.
     */
    private lateinit var bannerDatas: ArrayList<BannerRow>
    private var pages = 0

    //刷新标记
    private var isRefresh = true
    private var pageindex = 1


    /**
     * Last toolbar alpha produced by changeAlpha and reused by onResume; 255 keeps the toolbar
     * opaque until the app bar first moves.
     */
    var alpha: Int = 255//默认透明度


    /**
     * Runs when a banner item is clicked; the size check keeps an empty row list from being
     * indexed.
     */
    private val bannerDelegate =
        BGABanner.Delegate<ImageView, String> { banner, itemView, model, position ->
            if (bannerDatas.size > 0) {
                bannerDatas[position]
            }
        }

    override fun setBanner(banners: Banner) {
        val rows = banners.rows
        // The cast requires rows to be an ArrayList at runtime; any other list type throws
        // ClassCastException here.
        bannerDatas = rows as ArrayList<BannerRow>
        //轮播图
        val bannerFeedList = arrayListOf<String>()
        val bannerTitleList = arrayListOf<String>()
        // With no scheduler, the subscription runs synchronously on this thread, so both lists are
        // complete and index-aligned (URL n matches title n) before the banner is configured
        // below.
        Observable.fromIterable(banners.rows).subscribe { t ->
            bannerFeedList.add(CommonUtil.getImageUrl(t.pictureUrl))
            this@LocalActivity.loge(CommonUtil.getImageUrl(t.pictureUrl))
            bannerTitleList.add(t.title)
        }
        banner?.run {
            // Auto-play needs at least two images; a single banner stays still.
            setAutoPlayAble(bannerFeedList.size > 1)
            setData(bannerFeedList, bannerTitleList)
            setAdapter(bannerAdapter)
        }
    }


    override fun setCategory(factoryCategoryRes: LocalCategoryRes) {
        val rows = factoryCategoryRes.rows
        datas.clear()
        datas.addAll(rows)
        // The adapter is attached on the UI thread after a 10 ms background sleep. Setting
        // offscreenPageLimit to the category count keeps every created page alive, e.g. 5
        // categories keep all 5 pages loaded.
        doAsync {
            Thread.sleep(10)
            uiThread {
                viewPager.adapter = viewPagerAdapter
                viewPager.offscreenPageLimit = datas.size
            }
        }

        // The empty or content state is chosen at once, before the delayed adapter attach
        // finishes.
        if (factoryCategoryRes.rows.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun initData() {

    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun initView() {
        super.initView()
        toolbaretail.title = ""
        setSupportActionBar(toolbaretail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // setCategory and the base class switch between empty and content views through this
        // reference, so it must be set before any reply arrives.
        mLayoutStatusView = multiple_status_view
        recyclerView.layoutManager = linearLayoutManager
        //添加tab
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.run {
            setupWithViewPager(viewPager)
            addOnTabSelectedListener(onTabSelectedListener)
        }
        // Applies the theme color once at startup, as if a refresh event had been posted.
        refreshColor(ColorEvent(true))
        //轮播图
        banner?.setDelegate(bannerDelegate)

        // fraction is |offset| / totalScrollRange, e.g. offset -150 with range 300 gives 0.5, so
        // an opaque viewBackground yields alpha 127.
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val space = Math.abs(verticalOffset).toDouble()
                //toolbar背景
                toolbaretail.setBackgroundColor(
                    changeAlpha(
                        resources.getColor(
                            R.color.viewBackground
                        ),
                        Math.abs(verticalOffset * 1.0f) / (appBarLayout?.totalScrollRange ?: 0)
                    )
                )
                toolbaretail.title = ""
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Restores the alpha left by the last scroll, with the same fixed red RGB that changeAlpha
        // uses.
        toolbaretail.setBackgroundColor(Color.argb(alpha, 244, 67, 54))
    }


    /**
     * 改变颜色透明度
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        // Only the alpha channel of color is used and its RGB is discarded, e.g. alpha 255 and
        // fraction 0.4 give 102. The result is also stored in alpha as a side effect.
        alpha = (Color.alpha(color) * fraction).toInt()
        // RGB 固定为 244, 67, 54
        val newColor: Int = Color.argb(alpha, 244, 67, 54)
        return newColor
    }

    /**
     * The banner and category requests are independent, so their replies can reach setBanner and
     * setCategory in either order.
     */
    override fun start() {
        //加载轮播图
        val bannerParamlist = BannerParamlist(3)
        val bannerDat = BannerDat("", 1, 10, bannerParamlist)
        val bannerRqs = BannerRqs(bannerDat)
        bannerRqs.cmd = "select"
        bannerRqs.tok = ""
        bannerRqs.ver = "1"
        bannerRqs.src = "1"
        mPresenter?.requestBanner(bannerRqs)
        mPresenter?.requestFactoryCategoty()

    }

    /**
     * Property initializers run during construction, so this listener already exists when initView
     * adds it.
     */
    private val onTabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Passing false switches pages without the smooth scroll animation.
                    viewPager.setCurrentItem(it.position, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        }


    /**
     * Recolors the tabs only for refresh events and only outside night mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshColor(event: ColorEvent) {
        if (event.isRefresh && !SettingUtil.getIsNightMode()) {
            tabLayout.setBackgroundColor(SettingUtil.getColor())
        }
    }

    /**
     * Falls back to the base reconnect handling only while no categories have loaded, so content
     * already shown is not fetched again.
     */
    override fun doReConnected() {
        if (datas.size == 0) {
            super.doReConnected()
        }
    }


    /**
     * Jumps instantly when more than 20 items are above the viewport, e.g. first visible item 50,
     * and scrolls smoothly otherwise.
     */
    fun scrollToTop() {
        val currentPosition = linearLayoutManager.findFirstVisibleItemPosition()
        if (currentPosition > 20) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
