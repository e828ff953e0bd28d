/*
 * Runs a settings screen that toggles push delivery through JPush, binds an invite code, opens the
 * address and profile editors, and logs out. initData reads the upInviteName extra, which initView
 * then uses to decide whether the invite row is clickable. Tapping that row opens a popup whose
 * save button sends the typed code to the presenter. The presenter reports back through
 * bindInviteCodeResult. Logging out blanks the token, username and customer id values and then
 * finishes the activity.
 */
package com.quarevel.yx.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.google.android.material.textfield.TextInputEditText
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SettingContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.presenter.SettingPresenter
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.orhanobut.logger.Logger

class SettingActivity : BaseMvpActivity<SettingContract.View, SettingContract.Presenter>(), SettingContract.View{

    private val datas: MutableList<HomeProduct> = mutableListOf()
    /**
     * Each of these four properties is delegated to Preference under the quoted key, with an empty
     * string as its default.
     */
    private var customerId: String by Preference("customer_id","")
    private var username: String by Preference("username","")
    private var token: String by Preference("token","")
    private var inviteCode: String by Preference("invite_code","")
    private var inputPopupWindow : BackgroundDarkPopupWindow? = null
    var upInviteName: String = ""
    override fun bindInviteCodeResult(isOk: Boolean) {
        if (isOk) {
            showMsg("绑定成功")
            // Uses safe calls because the popup's dismiss listener sets this field to null, and
            // the save button has usually dismissed it already.
            if(inputPopupWindow?.isShowing == true) inputPopupWindow?.dismiss()
        }
        else showMsg("绑定失败，请查看邀请码是否正确后重试")

    }
    override fun initData() {
        // A missing extra becomes an empty string, which initView treats as having no inviter.
        upInviteName = intent.getStringExtra("upInviteName") ?: ""
    }
    override fun initView(){
        super.initView()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "设置"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Sets the switch to the current push state before the listener is attached, so this
        // initial value shows no toast and makes no JPush call.
        findViewById<Switch>(R.id.switch_msg).isChecked = !JPushInterface.isPushStopped(this)

        findViewById<Switch>(R.id.switch_msg).setOnCheckedChangeListener { buttonView, isChecked ->
            when (isChecked) {
                true -> {
                    showMsg("开启成功")
                    JPushInterface.resumePush(this)
                }
                false -> {
                    showMsg("关闭成功")
                    JPushInterface.stopPush(this)
                }
            }

        }
        // With no inviter, the row opens the input popup; otherwise the row gets no click
        // listener, its arrow is hidden and the stored invite code is shown.
        if (upInviteName.isNullOrEmpty()){
            findViewById<RelativeLayout>(R.id.rl_invint).setOnClickListener(onClickListener)
            findViewById<ImageView>(R.id.iv_invint).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_invint).text= "立即绑定"
        }else{
            findViewById<ImageView>(R.id.iv_invint).visibility= View.INVISIBLE
            findViewById<TextView>(R.id.tv_invint).text= inviteCode
        }
        findViewById<TextView>(R.id.bt_logout).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_info).setOnClickListener (onClickListener)
        findViewById<RelativeLayout>(R.id.rl_addr).setOnClickListener (onClickListener)

    }

    private var etName :  TextInputEditText ?= null
    private var btnSave : Button ?= null

    private fun showInputPopup() {
        // Stops a second popup from stacking on top of one that is already open.
        if (inputPopupWindow != null && inputPopupWindow!!.isShowing) return
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_invit_code, null)
        etName = contentView.findViewById(R.id.et_name)
        btnSave = contentView.findViewById(R.id.btn_save)
        btnSave?.setOnClickListener {
            Logger.d("etName.text =  ${etName?.text}")
            // A null or empty field shows a prompt and keeps the popup open.
            if(etName?.text.isNullOrEmpty()){
                showMsg("请输入正确的邀请码")
            }else
            {
                bindInviteCode()
                // The popup closes as soon as the request is sent, so a failed bind shows its
                // message with no popup, and the user must tap the row again.
                inputPopupWindow?.dismiss()
            }


        }
        inputPopupWindow = BackgroundDarkPopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        inputPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputPopupWindow!!.isFocusable = true
        inputPopupWindow!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.transparent)))
        inputPopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        inputPopupWindow!!.setDarkColor(Color.parseColor("#a0000000"))
        inputPopupWindow!!.resetDarkPosition()
        inputPopupWindow!!.darkFillScreen()
        inputPopupWindow!!.isOutsideTouchable = false
        // The toolbar only supplies the window to attach to; CENTER with zero offsets centres the
        // popup in that window.
        inputPopupWindow!!.showAtLocation(findViewById<View>(R.id.toolbar), Gravity.CENTER, 0, 0)
        // Clearing the reference lets the guard above pass next time, so each open builds a fresh
        // popup and fresh field references.
        inputPopupWindow!!.setOnDismissListener { inputPopupWindow = null }
    }


    fun getProducts() {

    }

    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.rl_addr ->{
                var intent = Intent(this, AddrActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_info -> {
                var intent = Intent(this, EditUserActivity::class.java)
                startActivity(intent)
            }
            R.id.bt_logout -> {
                // Logout blanks these three values but leaves the stored invite code unchanged.
                token = ""
                username = ""
                customerId = ""
                finish()

            }
            R.id.rl_invint -> {
                // Checked again here, although the listener is only attached when this condition
                // already holds.
                if (upInviteName.isNullOrEmpty()) {
                    showInputPopup()
                }
            }
        }
    }

    private fun bindInviteCode ( ) {
        // Only reached after the emptiness check in the save button, so etName is set and the text
        // sent is what the user typed.
        mPresenter?.bindInviteCode(etName?.text.toString())
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun tokenInvalid() {}

    override fun attachLayoutRes(): Int = R.layout.activity_setting

    override fun start() {
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun createPresenter(): SettingContract.Presenter {
        // Each call creates a new SettingPresenter; bindInviteCode reaches it through mPresenter.
        return SettingPresenter()
    }
}
