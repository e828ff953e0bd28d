/*
 * Gives each page fragment one load when it is first seen. The presenter is attached once the view
 * exists, and lazyLoad() runs when the fragment is resumed, visible to the user and not hidden.
 * Whichever of onResume, setUserVisibleHint or onHiddenChanged makes all three true last is the
 * one that triggers it. The flag is reset with every new view, and onDestroyView detaches the
 * presenter and EventBus along with that view.
 */
package com.quarevel.yx.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cxz.multiplestatusview.MultipleStatusView
import com.quarevel.yx.ext.showToast
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's tab and page fragments: layout from attachLayoutRes, presenter attached and
 * initView(view) once the view exists, lazyLoad() the first time the fragment is shown.
 */
abstract class BaseMvpFragment<V : IView, P : IPresenter<V>> : Fragment(), IView {

    protected var mPresenter: P? = null

    protected var mLayoutStatusView: MultipleStatusView? = null

    /**
     * Whether lazyLoad() has run for the current view; reset in onViewCreated so a view rebuilt
     * after onDestroyView loads again.
     */
    private var loaded = false

    abstract fun attachLayoutRes(): Int
    abstract fun createPresenter(): P?
    abstract fun lazyLoad()

    open fun useEventBus(): Boolean = true

    open fun initView(view: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
        if (useEventBus()) register(this)
        loaded = false
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        loadOnFirstShow()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadOnFirstShow()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadOnFirstShow()
    }

    @Suppress("DEPRECATION")
    private fun loadOnFirstShow() {
        // Example: a pager page off screen is resumed with userVisibleHint false, so nothing
        // loads; swiping to it calls setUserVisibleHint(true) and the load runs once.
        if (!loaded && isResumed && userVisibleHint && !isHidden) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String) {
        showMsg(errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showMsg(msg)
    }

    override fun showMsg(msg: String) {
        // context is null once the fragment is detached, and the message is then dropped.
        context?.let { showToast(it, msg) }
    }
}
