/*
 * Runs the login screen: initView fills the username field from the stored "username" value and
 * routes the login, sign-up, forgot-password and agreement views through one click listener.
 * Tapping login requires the agreement checkbox and a valid form, then passes the trimmed
 * username, the password and the push registration ID to the presenter. On the loginSuccess
 * callback, the returned account fields go into Preference-backed properties, LoginEvent and
 * RefreshUserEvent are posted, and the screen closes. showLoading and hideLoading drive one lazily
 * built wait dialog.
 */
package com.quarevel.yx.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.event.LoginEvent
import com.quarevel.yx.event.RefreshUserEvent
import com.quarevel.yx.ext.showToast
import com.quarevel.yx.mvp.contract.LoginContract
import com.quarevel.yx.mvp.model.bean.LoginData
import com.quarevel.yx.mvp.presenter.LoginPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

class LoginActivity: BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {
    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun useEventBus(): Boolean {
        return false
    }
    /**
     * Each of these properties reads and writes through the Preference delegate under the given
     * key, with an empty string as the default.
     */
    private var user: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    private var userId: String by Preference("user_id", "")
    private var customer_phone: String by Preference("customer_phone", "")

    /**
     * Built on first use. login() sets the message before the request, because the dialog is
     * created with an empty one.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun enableNetworkTip(): Boolean = false
    override fun createPresenter(): LoginContract.Presenter = LoginPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_login

    override fun initView() {
        super.initView();
        // Pre-fills the field with the stored user, which loginSuccess sets from data.loginId.
        this.et_username.setText(user)

        //toolbar
        this.toolbar.setTitle(this.toolbar.resources.getString(R.string.login))
        this.setSupportActionBar(this.toolbar)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // All four views share one listener that dispatches on view id.
        this.btn_login.setOnClickListener(onClickListener)
        this.tv_sign_up.setOnClickListener(onClickListener)
        this.tv_forgot.setOnClickListener(onClickListener)
        this.tv_xy.setOnClickListener(onClickListener)
    }

    override fun initData() {

    }

    override fun start() {}

    override fun tokenInvalid() {}

    override fun loginFail() {}

    /**
     * The account values are assigned before the events are posted, so they are already written
     * when the events go out.
     */
    override fun loginSuccess(data: LoginData) {
        showToast(this, getString(R.string.login_success))
        setLogin(true)
        user = data.loginId
        token = data.token
        customerId = data.customerId
        userId = data.id
        // The phone comes from the entered username text, not from the response.
        customer_phone = et_username.text.toString()

        EventBus.getDefault().post(LoginEvent(true))
        EventBus.getDefault().post(RefreshUserEvent(true))
        finish()
    }

    private fun login() {
        // The agreement check runs first. If it is unchecked, the method returns before validate,
        // so no field errors appear.
        if(!checkbox_xy.isChecked){
            showDefaultMsg("请认真阅读注册协议，并勾选同意后登录")
            return
        }
        if (validate()) {
            mDialog.setMessage(getString(R.string.login_ing))
            // A null or empty registration ID is sent as an empty string.
            val jPushId = JPushInterface.getRegistrationID(this)
            // Only the username is trimmed; the password is sent exactly as typed.
            this.mPresenter?.login(et_username.text.toString().trim(), et_password.text.toString(), if (jPushId.isNullOrEmpty()) "" else jPushId)
        }
    }

    /**
     * Both checks always run, so both fields can show errors at once. The username must be exactly
     * 11 characters: a 10-character or empty entry sets the error and returns false.
     */
    private fun validate(): Boolean{
        var value = true
        val userName = et_username.text.toString()
        val psw = et_password.text.toString()
        if (userName.isNullOrEmpty() || userName.length != 11) {
            et_username.error = getString(R.string.username_not_empty)
            value = false
        }
        if (psw.isNullOrEmpty()) {
            et_password.error = getString(R.string.password_not_empty)
            value = false
        }
        return value
    }

    private val onClickListener = object: View.OnClickListener{
        override fun onClick(view: View) {
            // Clicks on any other id are ignored.
            when(view.id) {
                R.id.btn_login -> login()
                R.id.tv_sign_up -> {
                    val register = Intent(this@LoginActivity, RegisterActivity::class.java)
                    startActivity(register)
                    // Sign-up finishes this screen, so going back from registration does not
                    // return here. Forgot-password and the agreement page leave it on the stack.
                    finish()
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
                R.id.tv_forgot -> {
                    val resetPassWord = Intent(this@LoginActivity, ResetpwActivity::class.java)
                    startActivity(resetPassWord)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

                R.id.tv_xy -> {
                    val webview = Intent(this@LoginActivity, WebviewActivity::class.java)
                    // The WebviewActivity receives a relative page path, a title and an empty id
                    // as extras.
                    webview.putExtra("url", "admin/userdeal.html")
                    webview.putExtra("title", "隐私政策和用户协议")
                    webview.putExtra("id", "")
                    startActivity(webview)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }

    }
}
