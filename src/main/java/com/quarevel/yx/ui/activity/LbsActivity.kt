/*
 * Lists the server's cities and records the one the user taps. start() asks the presenter for the
 * list, and setCityList puts its rows into the adapter. A tap writes the city's name, id and code
 * into preferences, posts RefreshLocationEvent and closes the screen.
 */
package com.quarevel.yx.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.RefreshLocationEvent
import com.quarevel.yx.mvp.contract.LbsContract
import com.quarevel.yx.mvp.model.bean.CityBody
import com.quarevel.yx.mvp.model.bean.CityListRes
import com.quarevel.yx.mvp.presenter.LbsPresenter
import com.quarevel.yx.utils.Preference
import kotlinx.android.synthetic.main.activity_lbs.*
import org.greenrobot.eventbus.EventBus

/**
 * The city picker: the server's cities; the chosen one is stored for the screens that send it and
 * announced with RefreshLocationEvent.
 */
class LbsActivity : BaseMvpActivity<LbsContract.View, LbsContract.Presenter>(), LbsContract.View {

    /**
     * These are read and written through Preference under these keys; the city's cityId is kept as
     * ad_code.
     */
    private var locationCity: String by Preference("location_city", "")
    private var adCode: String by Preference("ad_code", "")
    private var cityCode: String by Preference("city_code", "")

    /**
     * This is the list the adapter was built on; the click listener indexes it by row position.
     */
    private val cities = mutableListOf<CityBody>()

    private val cityAdapter = object : BaseQuickAdapter<CityBody, BaseViewHolder>(R.layout.item_city, cities) {
        override fun convert(helper: BaseViewHolder, item: CityBody) {
            helper.setText(R.id.tv_city, item.cityName)
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_lbs

    override fun createPresenter(): LbsContract.Presenter = LbsPresenter()

    /**
     * This screen only posts events and has no subscriber methods.
     */
    override fun useEventBus(): Boolean = false

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        toolbar.title = getString(R.string.choose_city)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = cityAdapter
        cityAdapter.setOnItemClickListener { _, _, position -> choose(cities[position]) }
    }

    override fun start() {
        // This also runs again from doReConnected when the network comes back.
        mPresenter?.getCityList("")
    }

    private fun choose(city: CityBody) {
        locationCity = city.cityName
        adCode = city.cityId
        cityCode = city.cityCode
        // Posted after the three preferences are written and before the screen finishes.
        EventBus.getDefault().post(RefreshLocationEvent(city.cityName))
        finish()
    }

    override fun setCityList(cityListRes: CityListRes) {
        cityAdapter.replaceData(cityListRes.rows)
    }

    /**
     * An expired token changes nothing on this screen.
     */
    override fun tokenInvalid() {
    }
}
