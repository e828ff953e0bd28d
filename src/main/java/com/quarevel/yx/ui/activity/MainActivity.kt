/*
 * Hosts the tabs and keeps the logged-in user's state in preferences. The base onCreate calls
 * initView, which shows tab 0, and then start, which refreshes the user and asks for location.
 * onResume then fetches the unread count whenever its update time is 0, and opens a product found
 * in the clipboard. EventBus messages switch tabs or refresh the user. The presenter's answers
 * write the VIP flag and message count back into preferences that other screens read under the
 * same keys.
 */
package com.quarevel.yx.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.LocationListener
import android.location.LocationManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.junhua.android.permission.PermissionAgent
import cn.junhua.android.permission.agent.callback.OnGrantedCallback
import cn.jpush.android.api.JPushInterface
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.LoginEvent
import com.quarevel.yx.event.OpenFragmentEvent
import com.quarevel.yx.event.RefreshUserEvent
import com.quarevel.yx.mvp.contract.MainContract
import com.quarevel.yx.mvp.model.bean.HelpResponseBody
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.model.bean.VersionRep
import com.quarevel.yx.mvp.presenter.MainPresenter
import com.quarevel.yx.ui.fragment.CategoryFragment
import com.quarevel.yx.ui.fragment.FindFragment
import com.quarevel.yx.ui.fragment.HomeFragment
import com.quarevel.yx.ui.fragment.PersonFragment
import com.quarevel.yx.ui.fragment.VipFragment
import com.quarevel.yx.utils.Preference
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main window: the five tabs (0 home, 1 category, 2 find, 3 VIP, 4 me). When logged in it sends
 * the push client id, reads the user's VIP state and stores the unread message count (again on
 * returning here once the message screens have reset its update time), which the Me tab shows.
 * With the location permission it stores the device's position.
 */
class MainActivity : BaseMvpActivity<MainContract.View, MainContract.Presenter>(), MainContract.View {

    /**
     * These are Preference-backed fields: each read and write goes to a stored setting under the
     * given key, shared with any screen using the same key.
     */
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    private var username: String by Preference("username", "")
    private var isVip: Int by Preference("is_vip", 0)
    private var msgCount: Int by Preference("msg_count", 0)
    /**
     * 0 means the count must be fetched again; setNewsList stamps it with the current time.
     */
    private var msgCountUpdateTime: Long by Preference("msg_count_update_time", 0L)
    private var identifier: String by Preference("identifier_key", "")
    private var latitude: Double by Preference("latitude_key", 0.0)
    private var longitude: Double by Preference("longitude_key", 0.0)

    /**
     * Lazy because the synthetic tab views exist only after setContentView; the order matches tab
     * indexes 0 to 4.
     */
    private val tabs by lazy { listOf<TextView>(tab_home, tab_category, tab_find, tab_vip, tab_person) }
    private val fragments = arrayOfNulls<Fragment>(5)

    /** The tab shown now. */
    var currentTab = -1
        private set

    override fun attachLayoutRes(): Int = R.layout.activity_main

    override fun createPresenter(): MainContract.Presenter = MainPresenter()

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        // currentTab starts at -1, so this first call is not skipped as the tab already shown.
        showTab(0)
    }

    /**
     * On the first run this comes before onResume, so refreshUser's reset of the update time makes
     * onResume fetch the unread count.
     */
    override fun start() {
        refreshUser()
        locate()
    }

    /** The device's position, for the local vendors' distances and map navigation's start. */
    @SuppressLint("MissingPermission")
    private fun locate() {
        PermissionAgent.getInstance().requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .onGranted(object : OnGrantedCallback<List<String>> {
                override fun onGranted(context: Context, permissions: List<String>) {
                    val manager = getSystemService(LOCATION_SERVICE) as LocationManager
                    // Only enabled providers are considered; with none, nothing is stored.
                    val provider = manager.getBestProvider(Criteria(), true) ?: return
                    val store = LocationListener { latitude = it.latitude; longitude = it.longitude }
                    // The last known fix is stored at once, then one fresh fix overwrites it when
                    // it arrives on the calling thread's looper.
                    manager.getLastKnownLocation(provider)?.let(store::onLocationChanged)
                    manager.requestSingleUpdate(provider, store, null)
                }
            }).apply()
    }

    /** A share code "X<productKey>&<tgcid>¥…" on the clipboard opens that product (FactoryDetailActivity reads it). */
    override fun onResume() {
        super.onResume()
        // Logged in with the count reset: page 1 of the news list is requested, and its total
        // becomes the unread count.
        if (token.isNotEmpty() && msgCountUpdateTime == 0L) mPresenter?.requestNewsList(1, "")
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Example: clipboard text "see Xab1&77¥ here" yields "Xab1&77¥"; text with no match ends
        // onResume here.
        val code = Regex("\\S[^&\\s]*&[^&\\s\u00a5]*\u00a5").find(clipboard.primaryClip?.getItemAt(0)?.text ?: "")?.value ?: return
        // Cleared so the same code does not reopen the product on the next resume.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        identifier = code
        startActivity(Intent(this, FactoryDetailActivity::class.java))
    }

    private fun refreshUser() {
        if (token.isEmpty()) return
        // A null registration id is sent as an empty string.
        mPresenter?.editClientId(JPushInterface.getRegistrationID(this) ?: "")
        mPresenter?.getUserInfo()
        // This forces the next onResume to fetch the unread count again.
        msgCountUpdateTime = 0L
    }

    /**
     * index must be 0 to 4, the slots of fragments; tapping the tab already shown does nothing.
     */
    fun showTab(index: Int) {
        if (index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        // Every created tab is hidden first, so only the chosen one stays visible.
        fragments.forEach { it?.let { fragment -> transaction.hide(fragment) } }
        val fragment = fragments[index] ?: newTab(index).also {
            fragments[index] = it
            transaction.add(R.id.container, it)
        }
        // Committed at once, allowing state loss, so the switch also happens after the state has
        // been saved.
        transaction.show(fragment).commitNowAllowingStateLoss()
        currentTab = index
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.Grey500))
        }
    }

    /**
     * Any index other than 0 to 3 gives the Me tab.
     */
    private fun newTab(index: Int): Fragment = when (index) {
        0 -> HomeFragment.getInstance()
        1 -> CategoryFragment.getInstance()
        2 -> FindFragment.instance
        3 -> VipFragment.getInstance()
        else -> PersonFragment.instance
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFragment(event: OpenFragmentEvent) {
        showTab(event.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        refreshUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(event: RefreshUserEvent) {
        if (token.isNotEmpty()) mPresenter?.getUserInfo()
    }

    override fun showUserInfo(bean: UserInfoBody) {
        // Only the first row is read; an empty page keeps the stored VIP flag.
        if (bean.rows.isNotEmpty()) isVip = bean.rows[0].isVip
    }

    override fun setNewsList(helpResponseBody: HelpResponseBody) {
        // The list's total is taken as the unread count; the Me tab is refreshed only if it has
        // already been created.
        msgCount = helpResponseBody.total
        msgCountUpdateTime = System.currentTimeMillis()
        (fragments[4] as? PersonFragment)?.refreshMsgCount(msgCount)
    }

    override fun showLogoutSuccess(success: Boolean) {
    }

    override fun setVersion(bean: VersionRep) {
    }

    override fun tokenInvalid() {
        // Clears the session keys; the VIP flag and message count stay stored.
        token = ""
        customerId = ""
        username = ""
    }
}
