/*
 * Lets the user pay for an order whose id arrives as the "orderId" intent extra, using either
 * Alipay or WeChat. Changing the payment radio group calls pay(), which hands the order id and
 * chosen pay type to the presenter. When payResult delivers a PayRes, the radio button picks the
 * SDK to launch. Alipay runs on a worker thread and posts its result map back to mHandler, which
 * shows a message and closes the screen. WeChat sends a PayReq through wxApi and sets isWXPaying,
 * so onResume closes the screen when the user returns.
 */
package com.quarevel.yx.ui.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SubmitOrderContract
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.FactoryProduct
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.presenter.SubmitOrderPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.PayResult
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class SubmitPayCallActivity : BaseMvpActivity<SubmitOrderContract.View, SubmitOrderContract.Presenter>(), SubmitOrderContract.View {
    /**
     * Tags the Message posted by the Alipay worker thread so handleMessage can recognise it;
     * SDK_AUTH_FLAG is matched but its branch does nothing.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj holds the map that payV2 returned in alipay().
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both branches call finish(), so the screen closes whatever the outcome
                        // and the user must reopen it to try again.
                        showMsg("支付成功")
                        finish()
                    } else {
                        showMsg( "支付失败，请重新提交支付")
                        finish()
                    }
                }
                SDK_AUTH_FLAG -> {
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_submitpay
    }

    private var wxApi: IWXAPI? = null
    var homeProduct: HomeProduct? = null
    var factoryProduct: FactoryProduct? = null
    var orderId: String = ""
    var isWXPaying: Boolean = false



    /**
     * The SDK is chosen from the radio button's state at the moment the response arrives. Alipay
     * needs only the signed order string in payRes.alipay, while WeChat needs the separate signing
     * fields.
     */
    override fun payResult(payRes: PayRes) {
        val rb_alipay = findViewById(R.id.rb_alipay) as RadioButton
        if (rb_alipay.isChecked) {
            alipay(payRes.alipay)
        } else {
            wxPay(payRes)
        }
    }



    private fun wxPay(payRes: PayRes) {
        // PayResult.type is a static field, so this value stays set for any later reader in the
        // process.
        PayResult.type = "callcharge"
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        // These values are copied unchanged from the server response because sign was computed
        // over them; altering any one of them makes WeChat reject the request.
        req.partnerId = payRes.partnerid
        req.prepayId = payRes.prepayid
        req.nonceStr = payRes.noncestr
        req.timeStamp = payRes.timestamp
        req.packageValue = payRes.`package`
        req.sign = payRes.sign
        req.extData = "yxs android"
        req.transaction = "callcharge"
        // wxApi is created in initData; calling this before initData has run throws.
        // Set only when the request was sent. onResume then closes the screen when the user comes
        // back from WeChat.
        isWXPaying = wxApi!!.sendReq(req)
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; the second argument
     * asks the SDK to show its own loading UI.
     */
    private fun alipay(orderInfo: String) {
        Thread(Runnable {
            val alipay = PayTask(this@SubmitPayCallActivity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            // The result crosses back to the main thread through mHandler, because the UI cannot
            // be touched from this worker thread.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }).start()
    }

    var freight: Double = 0.0


    var totalPrice: Double = 0.0


    override fun createPresenter(): SubmitOrderContract.Presenter {
        return SubmitOrderPresenter()
    }

    override fun start() {

    }

    override fun submitOrderResult(isOk: Boolean, orderId: String) {
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun setAddr(addrRes: AddrRes) {
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun initData() {
        // wxApi must exist before wxPay runs, because wxPay dereferences it with !!.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        // With no extras, orderId stays "". With extras but no "orderId" key, the !! throws and
        // the screen fails to start.
        intent.extras?.let {
            orderId = it.getString("orderId")!!
        }
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    var province: String = ""
    var city: String = ""
    var district: String = ""
    var street: String = ""

    var num: Int = 1

    override fun initView() {
        super.initView()
        // Starts out false, so onResume does not close the screen before any WeChat request has
        // been sent.
        isWXPaying = false
        // The listener ignores checkedId, so every selection change triggers pay() at once and
        // sends a new payment request.
        findViewById<RadioGroup>(R.id.rg_pay).setOnCheckedChangeListener { group, checkedId ->  pay() }

        findViewById<TextView>(R.id.tv_close).setOnClickListener ( onClickListener )
    }


    /**
     * left_btn is handled here, but only tv_close has this listener attached in initView.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.left_btn, R.id.tv_close -> {
                finish()
            }
            else -> {
            }
        }
    }


    //点击支付
    fun pay() {
        // If neither radio button is checked, payType keeps whatever default PayParamlist gives
        // it. Alipay maps to "2" and WeChat to "1".
        val payParamlist = PayParamlist()
        payParamlist.orderId = orderId
        val rb_alipay = findViewById(R.id.rb_alipay) as RadioButton
        if (rb_alipay.isChecked) {
            payParamlist.payType = "2"
        } else {
            val rb_wxpay = findViewById(R.id.rb_wxpay) as RadioButton
            if (rb_wxpay.isChecked) {
                payParamlist.payType = "1"
            }
        }
        mPresenter?.pay(payParamlist, "phone")
    }

    /**
     * Created on the first showLoading call, and the same dialog is reused by hideLoading.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun onResume() {
        super.onResume()
        // After wxPay sets the flag, the user's return from WeChat resumes this activity and
        // closes it.
        if (isWXPaying) finish()
    }

    override fun tokenInvalid() {
        // These properties are delegated to Preference, so each assignment writes the empty value
        // to stored settings before LoginActivity opens.
        token = ""
        username = ""
        customerId = ""
        showDefaultMsg("登录信息过期，请重新登录")
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Stored under the keys "username", "token" and "customer_id", which tokenInvalid clears.
     */
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")


    private val recyclerViewItemDecoration by lazy {
        SpaceItemDecoration(this)
    }
    private val datas: MutableList<HomeProduct> = arrayListOf()
    private val homeAdapter by lazy {
        HomeAdapter(this, datas)
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

}
