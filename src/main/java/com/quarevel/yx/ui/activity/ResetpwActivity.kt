/*
 * Runs the password-reset screen. A single click listener dispatches by view id: the code button
 * checks the username and asks the presenter for a verification code, and the submit button runs
 * local validation before passing the username, password and code to the presenter. The presenter
 * reports back through the View callbacks, which show or hide one shared wait dialog, show toasts,
 * reset the countdown when the code request fails, and close the screen once the reset succeeds.
 */
package com.quarevel.yx.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.ext.showToast
import com.quarevel.yx.mvp.contract.ResetpwContract
import com.quarevel.yx.mvp.model.bean.VerifyCodeRep
import com.quarevel.yx.mvp.presenter.ResetPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.CountdownButton

class ResetpwActivity : BaseMvpActivity<ResetpwContract.View, ResetpwContract.Presenter>(), ResetpwContract.View {


    private var user: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")

    /**
     * Created on first use and reused for every request, so the message set in the code-button
     * branch changes the text of this same dialog.
     */
    private val mDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }


    override fun attachLayoutRes() = R.layout.activity_reset

    override fun createPresenter() = ResetPresenter()

    override fun useEventBus() = false

    override fun enableNetworkTip() = false

    override fun initData() {
    }

    override fun tokenInvalid() {

    }

    override fun showLoading() {
        mDialog.show()
    }


    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun start() {

    }

    /**
     * The screen closes whatever isok holds, so this callback alone means success.
     */
    override fun resetSuccess(isok: Boolean) {
        showToast(this, "密码重置成功")
        finish()
    }

    override fun requestVerifyCodeSuccess(data: VerifyCodeRep) {
        showToast(this, getString(R.string.verifycode_success))
    }

    /**
     * Undoes the countdown started in the click listener so the user can ask for a code again
     * straight away.
     */
    override fun requestVerifyCodeFail() {
        findViewById<CountdownButton>(R.id.bt_getverifycode).resetCounter()
    }

    override fun resetFail() {
        login = false
        showToast(this, "密码重置失败，请重试")
    }

    override fun initView() {
        super.initView()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "重置密码"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.btn_register).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_sign_in).setOnClickListener(onClickListener)
        findViewById<CountdownButton>(R.id.bt_getverifycode).setOnClickListener(onClickListener)

    }

    /**
     * Assigned when the activity is constructed, which is before initView runs, so the listener
     * already exists when it is attached to the buttons.
     */
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.btn_register -> resetPassword()

            R.id.tv_sign_in -> {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            R.id.bt_getverifycode -> {
                val username = (findViewById<EditText>(R.id.et_username)).text.toString()
                // Only an exact length of 11 passes; for example, a 10-character username sets the
                // field error and sends no request.
                if (username.isEmpty() || username.length != 11) {
                    (findViewById<EditText>(R.id.et_username)).error = getString(R.string.username_not_empty)
                } else {
                    mDialog.setMessage(getString(R.string.get_verifycode))
                    // The countdown starts before the request is sent; if the request fails,
                    // requestVerifyCodeFail resets it.
                    findViewById<CountdownButton>(R.id.bt_getverifycode).sendVerifyCode()
                    // Reads the field a second time rather than reusing username, but the text is
                    // the same unless it changed in between.
                    mPresenter?.getVerifyCode((findViewById<EditText>(R.id.et_username)).text.toString())
                }
            }

            R.id.tv_protocol -> {
                val intent = Intent(this, WebviewActivity::class.java)
                intent.putExtra("url", "admin/userdeal.html")
                intent.putExtra("title", "注册协议")
                intent.putExtra("id", "")
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    private fun resetPassword() {
        // Nothing is sent unless validate returns true, so the presenter only receives input that
        // passed every local check.
        if (validate()) {
            mPresenter?.resetPassword(
                (findViewById<EditText>(R.id.et_username)).text.toString(),
                (findViewById<EditText>(R.id.et_password)).text.toString(),
                (findViewById<EditText>(R.id.et_verification_code)).text.toString()
            )
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing field gets an error. For example, an
     * empty code combined with a 3-character password marks only the code field; the password
     * length is checked after the code is filled in.
     */
    private fun validate(): Boolean {
        val mobile = (findViewById<EditText>(R.id.et_username)).text.toString()
        val password = (findViewById<EditText>(R.id.et_password)).text.toString()
        val confirmPassword = (findViewById<EditText>(R.id.et_password2)).text.toString()
        val verificationCode = (findViewById<EditText>(R.id.et_verification_code)).text.toString()
        var valid = true

        if (mobile.isEmpty() || mobile.length != 11) {
            (findViewById<EditText>(R.id.et_username)).error = getString(R.string.username_not_empty)
            valid = false
        } else if (verificationCode.isEmpty()) {
            (findViewById<EditText>(R.id.et_verification_code)).error = getString(R.string.verifycode_not_empty)
            valid = false
        } else if (password.isEmpty()) {
            (findViewById<EditText>(R.id.et_password)).error = getString(R.string.password_not_empty)
            valid = false
        } else if (password.length < 4) {
            (findViewById<EditText>(R.id.et_password)).error = "密码不能少于4位"
            valid = false
        } else if (confirmPassword.isEmpty()) {
            (findViewById<EditText>(R.id.et_password2)).error = getString(R.string.confirm_password_not_empty)
            valid = false
        } else if (password != confirmPassword) {
            (findViewById<EditText>(R.id.et_password2)).error = getString(R.string.password_cannot_match)
            valid = false
        }


        return valid
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, and the safe call skips the step if the lookup returns null.
        findViewById<CountdownButton>(R.id.bt_getverifycode)?.removeRunable()
    }


}
