/*
 * Shows an invite screen with an image and a save button, and either one saves that image's bitmap
 * to the system gallery through SaveImg under "/yxs". A click first checks both storage
 * permissions: if they are held, or the API level is below 23, it saves at once; otherwise it asks
 * for them through PermissionAgent. The grant callback only logs, so the image is saved only on a
 * later click. A denial that the library reports as permanent shows a message and opens the
 * settings page. The SearchContract callbacks are empty.
 */
package com.quarevel.yx.ui.activity

import android.Manifest
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.View
import cn.junhua.android.permission.PermissionAgent
import cn.junhua.android.permission.agent.AgentExecutor
import cn.junhua.android.permission.agent.callback.OnDeniedCallback
import cn.junhua.android.permission.agent.callback.OnGrantedCallback
import cn.junhua.android.permission.agent.callback.OnRationaleCallback
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SearchContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.presenter.SearchPresenter
import com.quarevel.yx.utils.SaveImg
import kotlinx.android.synthetic.main.activity_invite.*

class InviteActivity : BaseMvpActivity<SearchContract.View, SearchContract.Presenter>(), SearchContract.View {


    override fun createPresenter(): SearchContract.Presenter = SearchPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_invite

    override fun enableNetworkTip(): Boolean = true

    override fun initData() {

    }

    override fun initView() {
        super.initView()
        toolbar.title = "邀请好友"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        iv_code.setOnClickListener(onClickListener)
        tv_save.setOnClickListener(onClickListener)
    }

    private fun saveImg() {
        // The bitmap is read from the drawable, not the drawing cache; iv_code must hold a
        // BitmapDrawable, or the cast throws.
        iv_code.isDrawingCacheEnabled = true
        val bitmap = (iv_code.drawable as BitmapDrawable).bitmap
        iv_code.isDrawingCacheEnabled = false
        SaveImg.saveToSystemGallery(this, bitmap, "/yxs")
    }

    private fun intentPermisstionSetting() {
        PermissionAgent.getInstance().startSettingPage(291)
    }

    /**
     * 请求权限
     */
    private fun requestPermissions() {
        // Asks for both storage permissions; each outcome is handled by one of the callbacks
        // below, and apply() starts the request.
        PermissionAgent.getInstance()
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(object : OnGrantedCallback<MutableList<String>> {
                    override fun onGranted(context: Context, permissions: MutableList<String>) {
                        Log.d("", "onGranted() called with: permissions = [$permissions]")
                    }
                })
                .onDenied(object : OnDeniedCallback<MutableList<String>> {
                    override fun onDenied(context: Context, permissions: MutableList<String>) {
                        Log.d("", "onDenied() called with: permissions = [$permissions]")
                        // A plain denial only logs; the message and settings page appear only when
                        // a permission counts as always denied.
                        if (PermissionAgent.getInstance().hasAlwaysDeniedPermission(permissions)) {
                            showMsg("请打开存储权限后操作")
                            intentPermisstionSetting()
                        }
                    }
                })
                .onRationale(object : OnRationaleCallback<MutableList<String>> {
                    override fun onRationale(context: Context, permissions: MutableList<String>, executor: AgentExecutor) {
                        // The request continues at once, with no explanation shown to the user
                        // first.
                        executor.execute()
                        Log.d("", "onRationale() called with: permissions = [$permissions], executor = [$executor]")
                    }
                })
                .apply()
    }

    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tv_save,
            R.id.iv_code -> {
                // Both storage permissions must already be held to skip the request.
                if (PermissionAgent.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    saveImg()
                } else {
                    // Below API 23 (M), permissions are granted at install time, so the image is
                    // saved with no runtime request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions()
                    } else {
                        saveImg()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {

    }

    override fun start() {

    }

    override fun tokenInvalid() {

    }


    fun getProducts() {

    }


    private val datas: MutableList<HomeProduct> = mutableListOf()

}
