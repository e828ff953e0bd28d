/*
 * Shows the stored customer's profile and lets them change the avatar and nickname. start() asks
 * the presenter for the user. setUserInfo fills the views and builds the parameter object that the
 * nickname popup later edits and sends through editUser. The avatar path goes through the image
 * selector under request code 596: onActivityResult encodes the first picked image and uploads it,
 * and editAvatarSuccess reloads the avatar. tokenInvalid clears the stored token and username and
 * opens LoginActivity.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.donkingliang.imageselector.utils.ImageSelector
import com.google.android.material.textfield.TextInputEditText
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.EditUserContract
import com.quarevel.yx.mvp.model.bean.EditUserParamlist
import com.quarevel.yx.mvp.model.bean.UserInfoBody
import com.quarevel.yx.mvp.presenter.EditUserPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.ImageUtils
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_edit_user.*

class EditUserActivity : BaseMvpActivity<EditUserContract.View, EditUserContract.Presenter>(), EditUserContract.View {

    // These three values are read and assigned through the Preference delegate under these keys,
    // with an empty string as default. An empty customerId skips both the profile fetch in start()
    // and the avatar upload.
    private var username by Preference("username", "")
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    // Stays null until setUserInfo runs, and editUser does nothing while it is null, so saving a
    // nickname before the profile loads sends no request.
    private var editUserParamlist: EditUserParamlist? = null

    // Reassigned each time the popup is built; editUserSuccess reads this field's text, so the
    // reference is kept after the popup is dismissed.
    private var etName: TextInputEditText? = null
    private var btnSave: Button? = null
    private var inputPopupWindow: BackgroundDarkPopupWindow? = null


    override fun attachLayoutRes(): Int = R.layout.activity_edit_user


    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun enableNetworkTip(): Boolean = true

    override fun initData() {
    }

    override fun createPresenter(): EditUserContract.Presenter {
        return EditUserPresenter()
    }


    // One lazily created dialog backs both showLoading and hideLoading; editUser only changes its
    // message before the request.
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun initView() {
        super.initView()


        // 初始化 ContentView 的布局
        iv_avatar.setImageResource(R.mipmap.ic_avatar)

        // Toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = "编辑个人信息"
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }


        findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(onClickListener)
    }

    override fun start() {

        if (customerId.isNotEmpty()) mPresenter?.getUser(customerId)
    }

    override fun setUserInfo(bean: UserInfoBody) {

        // Takes the first row without checking size, so an empty rows list throws here.
        val userInfo = bean.rows[0]
        tv_name.text = userInfo.customerName
        tv_phone.text = userInfo.mobile
        // The avatar view keeps the default ic_avatar image set in initView when the URL is null
        // or empty.
        if (userInfo.headimgurl != null && userInfo.headimgurl!!.isNotEmpty()) {
            Logger.d("headimgurl = ${userInfo.headimgurl}")
            ImageLoader.loadCircular(this, CommonUtil.getImageUrl(userInfo.headimgurl!!), iv_avatar)
        }

        // Copies the loaded profile so that a nickname edit resends the other fields unchanged;
        // null strings become empty strings.
        editUserParamlist = EditUserParamlist(customerId).apply {
            this.customerName = userInfo.customerName ?: ""
            this.province = userInfo.province ?: ""
            this.city = userInfo.city ?: ""
            this.gendar = userInfo.gendar.toString()
            this.birth = userInfo.birth ?: ""
            this.district = userInfo.district ?: ""
        }
    }

    override fun editUserSuccess() {
        showMsg("修改成功")
        // Copies the text last typed in the popup, which is the name just sent by editUser.
        tv_name.text = etName?.text
    }

    override fun editUserFail() {
    }

    override fun editAvatarSuccess(data: String) {

        Logger.d("editAvatarSuccess == $data")
        if (data.isNotEmpty()) {
            ImageLoader.loadCircular(this, CommonUtil.getImageUrl(data), iv_avatar)
        }
    }

    override fun editAvatarFail() {

    }

    override fun tokenInvalid() {
        // Both values are cleared before login opens, so the next screen starts without a stored
        // session.
        token = ""
        username = ""
        showDefaultMsg("登录信息过期，请重新登录")
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.ll_avatar -> { // 编辑头像
                editAvatar()
            }
            R.id.ll_name -> { // 编辑昵称
                showInputPopup()
            }
        }
    }

    private fun editAvatar() {

        // The 596 passed to start() must match the request code checked in onActivityResult.
        ImageSelector.preload(this)

        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照
            .setCrop(true)  // 设置是否使用图片剪切功能。
            .setCropRatio(1F)
            .setSingle(true)  //设置是否单选
            .canPreview(true) //是否可以预览图片
            .start(this, 596)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // 图片选择结果回调
        if (requestCode == 596 && data != null) {

            val images = data.getStringArrayListExtra("select_result")
            Logger.d("images = ${images.size}")
            // setSingle(true) limits the pick to one image, and only images[0] is converted by
            // bitmapToString and sent to the presenter.
            if (images.size > 0) {
                Logger.d("images = ${images[0]}")
                if (customerId.isNotEmpty()) mPresenter?.editAvatar(ImageUtils.bitmapToString(images[0]))
            }

            // This flag is only logged and does not change the upload.
            val isCameraImage = data.getBooleanExtra("is_camera_image", false)
            Logger.d("isCameraImage = $isCameraImage ")
        }
    }


    /**
     * 编辑用户信息
     */

    private fun editUser() {

        mDialog.setMessage("修改中……")
        editUserParamlist?.let {
            mPresenter?.editUser(it)
        }
    }


    /**
     * 输入框弹窗
     */
    private fun showInputPopup() {

        // This guard stops a second popup from stacking on an open one. The dismiss listener below
        // resets the field to null, so the next tap builds a fresh popup and a fresh etName.
        if (inputPopupWindow?.isShowing == true) return
        val rootView = LayoutInflater.from(this).inflate(R.layout.popup_input, null)
        etName = rootView.findViewById(R.id.et_name)
        btnSave = rootView.findViewById(R.id.btn_save)
        btnSave?.setOnClickListener {
            Logger.d("etName.text =  ${etName?.text}")
            // Only null or zero-length text is rejected; whitespace-only text passes and is sent.
            if (etName?.text.isNullOrEmpty()) {
                showMsg("昵称不能为空")
            } else {
                // Changes the shared parameter object in place, so the new name stays in it for
                // later requests even before the server confirms it.
                editUserParamlist?.customerName = etName?.text.toString()
                editUser()

                inputPopupWindow?.dismiss()
            }
        }

        // Full-width and content-height, shown centered on the screen anchored through ll_avatar;
        // focusable so the soft keyboard can open, and it resizes the window for the keyboard.
        inputPopupWindow = BackgroundDarkPopupWindow(
                rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@EditUserActivity, R.color.transparent)))

            setAnimationStyle(android.R.style.Animation_Dialog)

            setDarkColor(Color.parseColor("#a0000000"))
            resetDarkPosition()
            darkFillScreen()  //覆盖ActionBar
            // With outside touches disabled, the popup closes through a successful save or the
            // system back action.
            isOutsideTouchable = false
            showAtLocation(ll_avatar, Gravity.CENTER, 0, 0)
        }

        inputPopupWindow?.setOnDismissListener {
            inputPopupWindow = null
        }
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    // Always returns true.
    private fun validate(): Boolean {

        return true
    }
}
