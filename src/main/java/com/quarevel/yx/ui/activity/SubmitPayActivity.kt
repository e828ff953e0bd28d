/*
 * Lets the user pay for an existing order with either Alipay or WeChat. initData reads the order
 * id from the launching intent and creates the WeChat API handle. initView wires the payment radio
 * group so that each selection calls pay(), which asks the presenter for payment parameters. The
 * presenter answers through payResult, which routes to one of two flows. The Alipay flow runs on a
 * worker thread and posts its outcome back through mHandler; the WeChat flow hands a request to
 * the WeChat app and closes this screen in onResume once the user comes back.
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

/**
 * 订单支付界面
 */
class SubmitPayActivity : BaseMvpActivity<SubmitOrderContract.View, SubmitOrderContract.Presenter>(),SubmitOrderContract.View {
    /**
     * True only after a WeChat request was sent. initView resets it to false, so opening the
     * screen again never closes it at once.
     */
    private var isWXPaying: Boolean = false
    private var factoryProduct: FactoryProduct? = null

    private var homeProduct: HomeProduct? = null

    private var num = 1
    private var totalPrice = 0.0
    private var province = ""
    private var city = ""
    private var district = ""
    private var street = ""
    private var freight = 0.0

    private var orderId = ""
    private var wxApi: IWXAPI? = null

    /**
     * Tags messages posted by the Alipay worker thread. Messages tagged SDK_AUTH_FLAG reach a
     * branch that does nothing.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val result: PayResult = PayResult(msg.obj as Map<String, String>)

                    val resultStatus = result.resultStatus
                    val msgResult = result.result

                    // Only the status "9000" counts as success. Any other status, including null
                    // (which TextUtils.equals accepts), takes the failure path. Both paths open
                    // MyOrderActivity and finish, so the user always lands on the order list.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMsg("支付成功")
                        val intent = Intent(this@SubmitPayActivity, MyOrderActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        showMsg("支付失败，订单中心可重新支付")
                        val intent = Intent(this@SubmitPayActivity, MyOrderActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
                SDK_AUTH_FLAG -> {
                }
            }
        }
    }

    /**
     * rb_alipay is read again here rather than when pay() ran, and any state other than checked
     * goes to WeChat.
     */
    override fun payResult(payRes: PayRes) {
        val radioButton: RadioButton = findViewById<RadioButton>(R.id.rb_alipay)
        if (radioButton.isChecked) {
            alipay(payRes.alipay)
        } else {
            wxPay(payRes)
        }
    }

    private fun wxPay(payRes: PayRes) {
        // Every field except appId and extData is copied unchanged from the server's PayRes, and
        // appId matches the id passed to createWXAPI in initData.
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = payRes.partnerid
        req.prepayId = payRes.prepayid
        req.nonceStr = payRes.noncestr
        req.timeStamp = payRes.timestamp
        req.packageValue = payRes.`package`
        req.sign = payRes.sign
        req.extData = "yxs android"
        // wxApi is assigned in initData, which must run before any payment.
        // Set only when the request was sent. onResume reads it to close the screen.
        isWXPaying = wxApi!!.sendReq(req)
    }

    private fun alipay(orderInfo: String) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and the
        // result travels back to the main thread through mHandler.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    fun isWXPaying(): Boolean {
        return this.isWXPaying
    }

    fun setWXPaying(isWXPaying: Boolean) {
        this.isWXPaying = isWXPaying
    }

    fun getFactoryProduct(): FactoryProduct? {
        return factoryProduct
    }

    fun setFactoryProduct(factoryProduct: FactoryProduct?) {
        this.factoryProduct = factoryProduct
    }

    fun getHomeProduct(): HomeProduct? {
        return homeProduct
    }

    fun setHomeProduct(homeProduct: HomeProduct?) {
        this.homeProduct = homeProduct
    }

    fun getNum(): Int {
        return num
    }

    fun setNum(num: Int) {
        this.num = num
    }

    fun getTotalPrice(): Double {
        return totalPrice
    }

    fun setTotalPrice(totalPrice: Double) {
        this.totalPrice = totalPrice
    }

    fun getProvince(): String {
        return province
    }

    fun setProvince(province: String) {
        this.province = province
    }

    fun getCity(): String {
        return city
    }

    fun setCity(city: String) {
        this.city = city
    }

    fun getDistrict(): String {
        return district
    }

    fun setDistrict(district: String) {
        this.district = district
    }

    fun getStreet(): String {
        return street
    }

    fun setStreet(street: String) {
        this.street = street
    }

    fun getFreight(): Double {
        return freight
    }

    fun setFreight(freight: Double) {
        this.freight = freight
    }

    fun getOrderId(): String {
        return orderId
    }

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    override fun start() {

    }

    override fun createPresenter(): SubmitOrderContract.Presenter = SubmitOrderPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_submitpay

    override fun enableNetworkTip(): Boolean = true

    override fun setAddr(addrRes: AddrRes) {

    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun submitOrderResult(isOk: Boolean, orderId: String) {

    }

    override fun initData() {
        // This must run before payResult, because wxPay dereferences wxApi with !!.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        val bundle = intent.extras
        // With no extras, orderId keeps its initial empty string.
        if (bundle != null) {
            orderId = bundle.getString("orderId")!!
        }
    }

    override fun initView() {
        super.initView()
        isWXPaying = false
        val radioGroup = findViewById<RadioGroup>(R.id.rg_pay)
        // Each change of the checked button sends a fresh pay request. Switching from Alipay to
        // WeChat therefore asks the server twice.
        radioGroup
                .setOnCheckedChangeListener { group, checkedId -> pay() }

        val tv_close = findViewById<TextView>(R.id.tv_close)
        tv_close.setOnClickListener(onClickListener)

    }

    /**
     * Builds the request from the stored orderId and the checked button. If neither button is
     * checked, payType keeps whatever PayParamlist sets by default.
     */
    fun pay() {
        val paramlist = PayParamlist()
        paramlist.orderId = orderId
        // 支付方式：2 支付宝，1 微信
        if (findViewById<RadioButton>(R.id.rb_alipay).isChecked) {
            paramlist.payType = "2"
        } else if (findViewById<RadioButton>(R.id.rb_wxpay).isChecked) {
            paramlist.payType = "1"
        }
        mPresenter?.pay(paramlist, "")
    }

    override fun onResume() {
        super.onResume()
        // The WeChat result itself is not read here; coming back after a sent request is enough to
        // close the screen.
        if (isWXPaying) {
            finish()
        }
    }

    /**
     * Clears the three stored credentials, then replaces this screen with LoginActivity using a
     * fade transition.
     */
    override fun tokenInvalid() {
        token = ""
        username = ""
        customerId = ""

        showDefaultMsg("登录信息过期，请重新登录")

        finish()
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Only tv_close is handled; clicks from any other view fall through the when block with no
     * effect.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_close -> finish()
        }
    }


    /**
     * Each of these reads and writes persisted storage through Preference under its key,
     * defaulting to an empty string.
     */
    private var username by Preference("username", "")
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    /**
     * Built on first use, so the dialog only exists once showLoading or hideLoading runs.
     */
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    private val datas: MutableList<HomeProduct> = ArrayList()
    private val homeAdapter by lazy { HomeAdapter(this, datas) }
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    private val recyclerViewItemDecoration by lazy { SpaceItemDecoration(this) }

    override fun onDestroy() {
        // Only the base cleanup runs. A thread still waiting in payV2 posts its result to mHandler
        // when it returns.
        super.onDestroy()

    }


}
