/*
 * Redeems a VIP code. The input is prefilled from the stored "vipcode" preference, and tapping
 * btn_exchange sends the upper-cased code to the presenter. A successful result clears the stored
 * code and closes the screen, while a failure keeps it open so the user can retry.
 */
package com.quarevel.yx.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.quarevel.yx.R
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.VipExchangeContract
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.presenter.VipExchangePresenter
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.CustomToast

class VipExchangeActivity : BaseMvpActivity<VipExchangeContract.View,VipExchangeContract.Presenter>(),VipExchangeContract.View {
    override fun createPresenter(): VipExchangeContract.Presenter {
        return VipExchangePresenter()
    }

    override fun initView() {
        super.initView()
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setTitle("")
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.btn_exchange).setOnClickListener ( onClickListener )
        // The field is prefilled only when a non-empty code is stored.
        if (vipcode.length > 0) {
            (findViewById(R.id.et_vipcode) as EditText).setText("" + vipcode)
        }
    }

    override fun vipExchangeResult(isOK: Boolean) {
        if (isOK) {
            // The stored code is cleared so that reopening the screen no longer prefills a code
            // that has already been used.
            vipcode = ""
            showMsg("VIP兑换成功")
            finish()
        } else {
            showMsg("VIP兑换失败，请重试")
        }
    }


    private val onClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_exchange -> {
                val etCode = findViewById(R.id.et_vipcode) as EditText
                val code = etCode.text.toString()
                // Only a truly empty field is rejected, so input made only of spaces is still sent
                // to the presenter.
                if (code.isEmpty()) {
                    CustomToast(this, "请输入VIP兑换码")
                } else {
                    // Upper-casing follows the device's default locale, so for example "ab12c" is
                    // sent as "AB12C".
                    mPresenter?.vipExchange(code.toUpperCase())
                }
            }
            else -> {

            }
        }
    }

    /**
     * Read in initView to prefill the field and reset to "" after a successful exchange.
     */
    private var vipcode: String by Preference("vipcode", "")

    private val datas: MutableList<HomeProduct> = arrayListOf()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_vipexchange
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun tokenInvalid() {
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
