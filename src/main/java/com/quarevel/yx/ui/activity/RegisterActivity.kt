/*
 * Registration screen that collects an 11-character username, a password entered twice, a
 * verification code and an optional invite code, and requires the agreement box to be ticked. All
 * clicks go through one shared listener: the code button starts its countdown and asks the
 * presenter for a code, and the register button validates the fields, then sends them with the
 * push registration id. The presenter answers through the View callbacks. On success the returned
 * fields are saved through Preference delegates, a LoginEvent is posted and the activity finishes.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.LoginEvent
import com.quarevel.yx.ext.showToast
import com.quarevel.yx.mvp.contract.RegisterContract
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.presenter.RegisterPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.CountdownButton
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseMvpActivity<RegisterContract.View, RegisterContract.Presenter>(), RegisterContract.View {

    /**
     * Each property is delegated to Preference under its key, with an empty-string default.
     */
    private var user:String by Preference("username","")
    private var token:String by Preference("token","")
    private var customerId:String by Preference("customer_id","")
    private var userId:String by Preference("user_id","")
    private var vipcode:String by Preference("vipcode","")
    private var messageId:String by Preference(" messageId","")
    private var customer_phone:String by Preference("customer_phone","")


    /**
     * Built lazily on first use. The same dialog serves both the register and verify-code
     * requests, and its message is set before each request.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this,"")
    }


    override fun createPresenter(): RegisterContract.Presenter{
        return RegisterPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun registerSuccess(data: LoginData) {
        showToast(getString(R.string.register_success))
        setLogin(true)
        user = data.loginId
        token = data.token  
        customerId = data.customerId
        userId = data.id
        vipcode = data.vipcode
        messageId = data.messageId
        // The phone number is taken from the input field rather than the response, so it records
        // what the user typed.
        customer_phone = et_username.text.toString()
        Logger.d("messageId = "  + messageId + " ")
        // Posted before finish() so LoginEvent subscribers learn the user is now logged in.
        EventBus.getDefault().post(LoginEvent(true))
        finish()
    }

    override fun requestVerifyCodeSuccess(data: VerifyCodeRep) {
        showToast(getString(R.string.verifycode_success))
    }

    override fun requestVerifyCodeFail() {
        // Pairs with sendVerifyCode in the click handler: the button's counter is reset when the
        // code request fails, so the user can ask again.
        bt_getverifycode.resetCounter()
    }

    override fun registerFail() {
        setLogin(false)
    }


    override fun initData() {
    }

    override fun start() {
    }

    override fun tokenInvalid() {
    }

    override fun initView() {
        super.initView()
        toolbar.title = toolbar.resources.getString(R.string.register)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        btn_register.setOnClickListener(onClickListener)
        tv_sign_in.setOnClickListener(onClickListener)
        bt_getverifycode.setOnClickListener(onClickListener)
        tv_xy.setOnClickListener(onClickListener)
    }

    private fun register(){
        // The agreement check runs before field validation, so an unticked box shows only this
        // message and no field errors.
        if (!checkbox_xy.isChecked) {
            showDefaultMsg("请认真阅读注册协议，并勾选同意后注册")
            return
        }
        if (validate()){
            // push registration id, sent empty when not available
            var rid:String? = JPushInterface.getRegistrationID(this)
            // A null or empty registration id is sent as an empty string.
            rid = if (rid.isNullOrEmpty()) { "" }else{rid}
            var code = ""
            mDialog.setMessage(getString(R.string.register_ing))
            // When left blank, the invite code stays empty.
            if (!et_invite_code.text.isNullOrEmpty()) {
                code = et_invite_code.text.toString()
            }
            mPresenter?.register(et_username.text.toString(), et_password.text.toString(),
                    et_verification_code.text.toString(), code, rid)
        }
    }

    /**
     * Rules are checked in order, and only the first one that fails sets its field's error and
     * returns false. For example, a 10-character username with an empty password marks only the
     * username.
     */
    private fun validate():Boolean{
        val username = et_username.text.toString()
        val password = et_password.text.toString()
        val password2 = et_password2.text.toString()
        val verifycode = et_verification_code.text.toString()
        return when {
            username.isEmpty() || username.length != 11-> {et_username.error = getString(R.string.username_not_empty);false}
            verifycode.isEmpty() -> {et_verification_code.error = getString(R.string.verifycode_not_empty); false}
            password.isEmpty() -> {et_password.error = getString(R.string.password_not_empty); false}
            // For example, "abc" is rejected and "abcd" passes.
            password.length < 4 -> {et_password.error = "密码不能少于4位"; false}
            password2.isEmpty() -> {et_password2.error = getString(R.string.confirm_password_not_empty); false}
            password != password2 -> {et_password2.error = getString(R.string.password_cannot_match); false}
            else -> true
        }
    }

    override fun enableNetworkTip(): Boolean {
        return false
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_register
    }


    override fun useEventBus(): Boolean {
        return false
    }
    /**
     * A single listener dispatches by view id. It is initialized when the activity object is
     * constructed, so it already exists when initView attaches it.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_register -> register()
            R.id.tv_sign_in -> {
                // Finishing after starting the login screen keeps registration out of the back
                // stack.
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            R.id.tv_xy -> {
                val registerXyIntent = Intent(this, WebviewActivity::class.java)
                registerXyIntent.putExtra("url", "admin/userdeal.html")
                registerXyIntent.putExtra("title", "隐私政策和用户协议")
                registerXyIntent.putExtra("id", "")
                startActivity(registerXyIntent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            R.id.bt_getverifycode -> {
                // Applies the same 11-character rule as validate, but on its own, since requesting
                // a code needs only the username.
                if (et_username.text.isNullOrEmpty() || et_username.text.length != 11) {
                    et_username.error = getString(R.string.username_not_empty)
                    return@OnClickListener
                }
                mDialog.setMessage(getString(R.string.get_verifycode))
                // The countdown starts before the request is sent, and the failure callback resets
                // it.
                bt_getverifycode.sendVerifyCode()
                mPresenter?.getVerifyCode(et_username.text.toString())
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the button's pending runnable is removed once the screen
        // is gone.
        bt_getverifycode?.removeRunable()
    }
}
