/*
 * Shows one vendor's detail screen: it reads a VendorBody from the launching intent, builds two
 * fixed tab entries and gives them, with the vendor, to a pager adapter behind a TabLayout. The
 * header images and texts come from the same vendor. The toolbar fades in red as the app bar
 * collapses, through changeAlpha, which also stores the alpha that onResume reapplies. The tab
 * color follows ColorEvent through EventBus and is also set once from initView.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.quarevel.yx.R
import com.quarevel.yx.adapter.LocalDetailPagerAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.ColorEvent
import com.quarevel.yx.mvp.contract.LocalContract
import com.quarevel.yx.mvp.model.bean.Banner
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.LocalCategoryItem
import com.quarevel.yx.mvp.model.bean.LocalCategoryRes
import com.quarevel.yx.mvp.model.bean.VendorBody
import com.quarevel.yx.mvp.model.bean.VendorRes
import com.quarevel.yx.mvp.presenter.LocalPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.SettingUtil
import com.quarevel.yx.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_local_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LocalDetailActivity : BaseMvpActivity<LocalContract.View, LocalContract.Presenter>(), LocalContract.View {

    override fun createPresenter(): LocalContract.Presenter {
        return LocalPresenter()
    }

    private var pages: Int = 0

    /**
     * Stays null when the intent carries no "vendorBody" extra; the header fields then get null
     * and the first tab's mateId becomes the string "null".
     */
    var vendorBody: VendorBody? = null

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun start() {}

    override fun attachLayoutRes(): Int {
        return R.layout.activity_local_detail
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    /**
     * Index order is tab order: entry 0 is the products tab and entry 1 the vendor details tab,
     * both filled in initData.
     */
    internal val datas: MutableList<LocalCategoryItem> = ArrayList()

    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy {
        SpaceItemDecoration(this)
    }

    internal val viewPagerAdapter: LocalDetailPagerAdapter by lazy {
        // Lazy, so the adapter captures vendorBody and datas on first access; initData must have
        // filled them before initView reads this.
        LocalDetailPagerAdapter(vendorBody, datas, supportFragmentManager)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val bannerAdapter: BGABanner.Adapter<ImageView, String> by lazy {
        BGABanner.Adapter<ImageView, String> { _, imageView, imageUrl, _ ->
            ImageLoader.load(this@LocalDetailActivity, imageUrl, imageView)
        }
    }

    private var username: String by Preference("username", "")

    private var token: String by Preference("token", "")

    private var customerId: String by Preference("customer_id", "")

    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun initData() {
        var intent = intent
        if (intent != null) {
            // The nullable cast yields null rather than throwing when the extra is absent.
            vendorBody = intent.getSerializableExtra("vendorBody") as VendorBody?

        }
        // The products tab carries the vendor id as its mateId, while the details tab uses a fixed
        // "1".
        var item = LocalCategoryItem(0)
        item.mateId = vendorBody?.vendorId.toString()
        item.mateName = "商品"
        datas.add(item)
        var item1 = LocalCategoryItem(1)
        item1.mateId = "1"
        item1.mateName = "商家详情"
        datas.add(item1)
    }

    override fun initView() {
        super.initView()
        // Links pager and tabs in both directions, so swiping moves the indicator and tapping a
        // tab moves the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        refreshColor(ColorEvent(true))

        // The pager adapter is attached shortly after the view is set up
        doAsync {
            // Sleeps on a background thread, then uiThread posts the adapter assignment back to
            // the main thread.
            Thread.sleep(10)
            uiThread {
                viewPager.adapter = viewPagerAdapter
                // With two entries the limit is 2, so neither page is destroyed when switching
                // tabs.
                viewPager.offscreenPageLimit = datas.size
            }
        }
        val toolbar = findViewById<View>(R.id.toolbaretail) as Toolbar

        toolbar.title = ""
        setSupportActionBar(toolbar)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar)
        appBarLayout.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset是一个负值，所以在取绝对值
                Math.abs(verticalOffset)

                //这样滑动时就有一个渐变过程，感觉没有那么突兀和和谐
                val scrollRange = Math.abs(verticalOffset * 1.0f) / (appBarLayout?.totalScrollRange ?: 0)
                // Worked example: totalScrollRange 300 and offset -150 give a fraction of 0.5;
                // with a fully opaque viewBackground, alpha becomes 127.
                var newColor = changeAlpha(resources.getColor(R.color.viewBackground), scrollRange)
                toolbaretail.setBackgroundColor(newColor)
                toolbaretail.title = ""
            }

        })

        // getImageUrl is applied only when the vendor has an image path; otherwise ImageLoader
        // receives null.
        ImageLoader.load(this@LocalDetailActivity, vendorBody?.headimgurl?.let { CommonUtil.getImageUrl(it) }, iv_head)
        ImageLoader.load(this@LocalDetailActivity, vendorBody?.logoUrl?.let { CommonUtil.getImageUrl(it) }, iv_logo)
        tv_vendorName.text = vendorBody?.vendorName
        tv_business.text = vendorBody?.business
    }

    /**
     * Starts fully opaque and is overwritten by every changeAlpha call, so onResume restores the
     * last fade level.
     */
    var alpha: Int = 255;
    override fun onResume() {
        super.onResume()
        toolbaretail.setBackgroundColor(Color.argb(alpha, 244, 67, 54));
    }

    fun changeAlpha(color: Int, fraction: Float) :Int{
        // Only the alpha of the passed color is used; the RGB channels are always the fixed red
        // (244, 67, 54).
        alpha = (Color.alpha(color) * fraction).toInt();

        return Color.argb(alpha, 244, 67, 54);
    }

    /**
     * The presenter's result callbacks are left empty on this screen.
     */
    override fun setCategory(factoryCategoryRes: LocalCategoryRes) {}

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {}

    override fun tokenInvalid() {}

    override fun setVendor(vendorRes: VendorRes) {}

    override fun setBanner(banners: Banner) {}

    fun getProducts() {}

    private var isRefresh = true
    private var pageindex = 1

    /**
     * Defers to the base reconnect handling only while no tab entries exist, which happens only
     * before initData adds them.
     */
    override fun doReConnected() {
        if (datas.size == 0) {
            super.doReConnected()
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                // Passing false switches pages without the slide animation.
                viewPager.setCurrentItem(it.position, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs both as an EventBus subscriber on the main thread and through the direct call in
     * initView. In night mode, or when isRefresh is false, the tab color is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshColor(event: ColorEvent) = if (event.isRefresh && !SettingUtil.getIsNightMode()) {
        tabLayout.setBackgroundColor(SettingUtil.getColor())
    } else {
    }
}
