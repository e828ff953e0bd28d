/*
 * Shows a toolbar over a tab strip bound to a ViewPager whose pages come from a RecordPagerAdapter
 * built over a fixed list of five FactoryCategoryItem entries. initView fills that list, links
 * tabs and pager in both directions, applies the theme color, and attaches the adapter from a
 * short background task back on the UI thread. The presenter callbacks and initData are empty, so
 * the contract only drives a lazily built wait dialog. refreshColor also receives ColorEvent posts
 * on the main thread.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import com.google.android.material.tabs.TabLayout
import com.quarevel.yx.R
import com.quarevel.yx.adapter.RecordPagerAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.ColorEvent
import com.quarevel.yx.mvp.contract.IntegralRecordContract
import com.quarevel.yx.mvp.model.bean.FactoryCategoryItem
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.IntegralRecordRes
import com.quarevel.yx.mvp.presenter.IntegralRecordPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.SettingUtil
import kotlinx.android.synthetic.main.activity_integral_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class IntegralRecordActivity : BaseMvpActivity<IntegralRecordContract.View, IntegralRecordContract.Presenter>(), IntegralRecordContract.View {

    override fun start() {

    }
    override fun tokenInvalid() {

    }
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {

    }


    override fun createPresenter(): IntegralRecordContract.Presenter = IntegralRecordPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_integral_record

    override fun enableNetworkTip(): Boolean = true

    /**
     * Built lazily, so it is first created inside the delayed UI block in initView, by which time
     * datas already holds all five entries.
     */
    private val viewPagerAdapter: RecordPagerAdapter by lazy { RecordPagerAdapter(datas, supportFragmentManager) }

    /**
     * List order decides tab position, so position 1 holds the item with id 3, not id 1.
     */
    private val datas: MutableList<FactoryCategoryItem> = mutableListOf()

    private var isRefresh = true

    /**
     * Created on first use with an empty message, so a hideLoading before any showLoading creates
     * the dialog just to dismiss it.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()
        setMLayoutStatusView(multiple_status_view)
        toolbar.title = "兑换记录"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // These three calls link pager and tabs both ways, so swiping moves the indicator and
        // tapping a tab changes the page.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        // An extra listener that jumps straight to the selected page.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        // Passing true makes the color check pass once at startup.
        refreshColor(ColorEvent(true))
        // Each string itemId matches the number given to the constructor; entries are added in the
        // order 0, 3, 1, 2, 4.
        datas.add(FactoryCategoryItem(0).apply {
            itemId = "0"
            itemName = "商品"
        })
        datas.add(FactoryCategoryItem(3).apply {
            itemId = "3"
            itemName = "积分"
        })
        datas.add(FactoryCategoryItem(1).apply {
            itemId = "1"
            itemName = "金豆"
        })
        datas.add(FactoryCategoryItem(2).apply {
            itemId = "2"
            itemName = "银豆"
        })
        datas.add(FactoryCategoryItem(4).apply {
            itemId = "4"
            itemName = "铜豆"
        })

        // The adds above finish before this task runs, so the adapter sees all five items;
        // offscreenPageLimit equal to datas.size (5) keeps every page alive.
        doAsync {
            Thread.sleep(10)
            uiThread {
                viewPager.adapter = viewPagerAdapter
                viewPager.offscreenPageLimit = datas.size
            }
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                // false switches pages without the scroll animation.
                viewPager.setCurrentItem(it.position, false)
            }
        }
    }

    override fun doReConnected() {
        // The base reconnect handling runs only while no tabs were added; once initView has added
        // the five entries it is skipped.
        if (datas.size == 0) {
            super.doReConnected()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshColor(event: ColorEvent) {
        // Recolors only when the event requests it and night mode is off; in night mode the tab
        // background keeps its current color.
        if (event.isRefresh) {
            if (!SettingUtil.getIsNightMode()) {
                tabLayout.setBackgroundColor(SettingUtil.color)
            }
        }
    }

    override fun setRecordList(integralRecordRes: IntegralRecordRes) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
