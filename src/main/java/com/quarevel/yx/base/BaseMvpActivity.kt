package com.quarevel.yx.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cxz.multiplestatusview.MultipleStatusView
import com.quarevel.yx.R
import com.quarevel.yx.ext.showToast
import com.quarevel.yx.utils.NetWorkUtil
import com.quarevel.yx.utils.StatusBarCompat
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's screens: layout from attachLayoutRes, presenter created and attached, initData,
 * initView, then start; EventBus registration when useEventBus(); a tip when the network is lost
 * and doReConnected() when it comes back (enableNetworkTip()).
 */
abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : AppCompatActivity(), IView {

    protected var mPresenter: P? = null

    /** The status view of list screens; settable as a property and by setMLayoutStatusView(). */
    @set:JvmName("assignLayoutStatusView")
    protected var mLayoutStatusView: MultipleStatusView? = null

    protected fun setMLayoutStatusView(view: MultipleStatusView?) {
        mLayoutStatusView = view
    }

    /** Whether this screen has logged the user in; settable as a property and by setLogin(). */
    @set:JvmName("assignLogin")
    var login: Boolean = false

    fun setLogin(login: Boolean) {
        this.login = login
    }

    private var networkLost = false

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connected = NetWorkUtil.isNetworkConnected(context)
            if (!connected) {
                networkLost = true
                showMsg(getString(R.string.network_lost))
            } else if (networkLost) {
                networkLost = false
                doReConnected()
            }
        }
    }

    protected abstract fun attachLayoutRes(): Int
    protected abstract fun createPresenter(): P?
    abstract fun initData()
    abstract fun start()

    open fun initView() {
    }

    open fun initColor() {
        StatusBarCompat.compat(this)
    }

    open fun useEventBus(): Boolean = true

    /** Shows a tip when the network is lost. */
    open fun enableNetworkTip(): Boolean = true

    /** Called when the network comes back after it was lost: loads the screen again. */
    open fun doReConnected() {
        start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(attachLayoutRes())
        mPresenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
        if (useEventBus()) register(this)
        initColor()
        initData()
        initView()
        start()
    }

    override fun onResume() {
        super.onResume()
        if (enableNetworkTip()) {
            @Suppress("DEPRECATION")
            registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    override fun onPause() {
        super.onPause()
        if (enableNetworkTip()) unregisterReceiver(networkReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(this, msg)
    }

    override fun showMsg(msg: String) {
        showToast(this, msg)
    }
}

/** Registers subscriber on EventBus if it has @Subscribe methods (EventBus refuses one without). */
internal fun register(subscriber: Any) {
    val bus = EventBus.getDefault()
    if (!bus.isRegistered(subscriber)) {
        try {
            bus.register(subscriber)
        } catch (e: org.greenrobot.eventbus.EventBusException) {
        }
    }
}
