/*
 * Shows a screen of category pages: a tab bar linked to a view pager whose pages are built from
 * the category rows passed to setCategory. The datas list is shared with the lazily created pager
 * adapter, so rows must be added before the adapter is first used. initView links the tabs and
 * pager, start sends the category request through the presenter, and the other view callbacks
 * drive the wait dialog, the tab colour and reconnecting.
 */
package com.quarevel.yx.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.quarevel.yx.R
import com.quarevel.yx.adapter.FactoryPagerAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.ColorEvent
import com.quarevel.yx.mvp.contract.FactoryContract
import com.quarevel.yx.mvp.model.bean.FactoryCategoryItem
import com.quarevel.yx.mvp.model.bean.FactoryCategoryRes
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.FactoryPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.SettingUtil
import com.quarevel.yx.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_factory.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FactoryActivity : BaseMvpActivity<FactoryContract.View, FactoryContract.Presenter>(), FactoryContract.View {

    /**
     * Only setCategory adds to this list, and the pager adapter receives this same list. Each call
     * appends, so repeated category results build up.
     */
    private val datas: MutableList<FactoryCategoryItem> = mutableListOf()

    private val recyclerViewItemDecoration by lazy {
        SpaceItemDecoration(this)
    }
    private val viewPagerAdapter by lazy {
        FactoryPagerAdapter(datas, supportFragmentManager)
    }
    private val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }
    private var username by Preference("username", "")
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    private val mDialog by lazy { DialogUtil.getWaitDialog(this, "") }
    private var pages = 0
    private var isRefresh = true
    private var pageindex = 1
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {

    }

    fun getProducts() {
    }

    override fun tokenInvalid() {
    }

    override fun setCategory(factoryCategoryRes: FactoryCategoryRes) {
        datas.addAll(factoryCategoryRes.rows)
        // The adapter is first created inside the UI block, after the rows above were added.
        // Setting the page limit to the row count keeps every category page alive, so 5 rows keep
        // 5 pages.
        doAsync {
            Thread.sleep(10)

            uiThread {
                viewPager.adapter = viewPagerAdapter
                viewPager.offscreenPageLimit = datas.size
            }
        }
        // This check runs straight away, before the delayed adapter assignment, so the status view
        // changes while the pager has no adapter yet.
        if (factoryCategoryRes.rows.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun createPresenter(): FactoryContract.Presenter {
        return FactoryPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun initData() {

    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_factory
    }

    override fun initView() {
        super.initView()
        toolbar.title = "工厂直销"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mLayoutStatusView = multiple_status_view
        recyclerView.layoutManager = linearLayoutManager

        // Tabs and pager are linked in both directions, so swiping moves the selected tab and
        // tapping a tab changes the page.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        //TabLayout点击监听
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        // Applies the theme colour once at start-up, through the same method that EventBus events
        // call later. In night mode the tab bar keeps its existing colour.
        refreshColor(ColorEvent(true))
    }

    override fun start() {
        mPresenter?.requestFactoryCategoty()
    }

    /**
     * This property is set when the activity object is constructed, so it already exists when
     * initView registers it. Selecting a tab moves to that page without animation.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let { viewPager.setCurrentItem(it.position, false) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshColor(event: ColorEvent) {
        if (event.isRefresh && !SettingUtil.isNightMode) {
            tabLayout.setBackgroundColor(SettingUtil.color)
        }
    }

    override fun doReConnected() {
        // The base reconnect runs only while no categories have arrived, so pages that are already
        // loaded are not fetched again.
        if (datas.size == 0) {
            super.doReConnected()
        }
    }

    fun scrollToTop() {
        recyclerView.apply {
            // Past item 20 the list jumps straight to the top, and nearer the top it animates. For
            // example, a first visible item of 35 jumps, while 10 scrolls smoothly.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
