/*
 * Shows the user's orders as a tabbed pager. initData fills four fixed order categories, then
 * attaches the pager adapter on the UI thread after a short background wait. initView sets up the
 * toolbar, links the TabLayout and ViewPager both ways and applies the theme colour, which
 * refreshColor also reapplies when EventBus delivers a ColorEvent. The search-contract callbacks
 * do nothing here.
 */
package com.quarevel.yx.ui.activity

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.quarevel.yx.R
import com.quarevel.yx.adapter.OrderPagerAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.ColorEvent
import com.quarevel.yx.mvp.contract.SearchContract
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.OrderCategoryItem
import com.quarevel.yx.mvp.presenter.SearchPresenter
import com.quarevel.yx.utils.SettingUtil
import kotlinx.android.synthetic.main.activity_myorder.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MyOrderActivity : BaseMvpActivity<SearchContract.View, SearchContract.Presenter>(), SearchContract.View {


    override fun tokenInvalid() {
    }

    override fun start() {
    }

    override fun createPresenter(): SearchContract.Presenter = SearchPresenter()

    fun getProducts() {
    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
    }
    override fun enableNetworkTip(): Boolean = true

    internal val datas: MutableList<OrderCategoryItem> = mutableListOf()
    /**
     * Lazy, so the adapter is built on first use in initData's UI callback and shares the datas
     * list, which must already hold the categories by then.
     */
    internal val viewPagerAdapter by lazy { OrderPagerAdapter(datas, supportFragmentManager) }

    override fun initData() {

        // Tabs follow insertion order, so four entries give pages 0 to 3 in the order added below.
        val allOrders = OrderCategoryItem("0")
        allOrders.itemName = "全部"
        allOrders.itemSeqIndex = ""
        datas.add(allOrders)


        val unpaidOrders = OrderCategoryItem("1")
        unpaidOrders.itemName = "待付款"
        unpaidOrders.itemSeqIndex = ""
        datas.add(unpaidOrders)


        val unreceivedOrders = OrderCategoryItem("3")
        unreceivedOrders.itemName = "待收货"
        unreceivedOrders.itemSeqIndex = ""
        datas.add(unreceivedOrders)

        val finishedOrders = OrderCategoryItem("4")
        finishedOrders.itemName = "已完成"
        finishedOrders.itemSeqIndex = ""
        datas.add(finishedOrders)



        // The adapter is set only after a 10 ms background sleep, and inside uiThread because
        // views may only be touched on the main thread.
        doAsync {
            Thread.sleep(10)
            uiThread {
                viewPager.adapter = viewPagerAdapter
                // With four categories the limit is 4, so every page stays alive once created.
                viewPager.offscreenPageLimit = datas.size
            }
        }
    }

    override fun initView() {
        super.initView()


        toolbar.title = "我的订单";
        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // setupWithViewPager also builds the tabs from the adapter once it is attached.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        refreshColor(ColorEvent(true))
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override
        fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override
        fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override
        fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                // Passing false jumps straight to the page without the scroll animation.
                viewPager.setCurrentItem(tab.position, false)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun refreshColor(event: ColorEvent) {
        // Colours the tab strip only when the event asks for a refresh and night mode is off;
        // otherwise the current background is kept.
        if (event.isRefresh && !SettingUtil.getIsNightMode()) {
            tabLayout.setBackgroundColor(SettingUtil.color)
        }
    }

    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {

        }
        Unit
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun attachLayoutRes(): Int = R.layout.activity_myorder

}
