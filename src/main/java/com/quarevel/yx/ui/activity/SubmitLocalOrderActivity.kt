/*
 * Confirms a single-product order, prices it, submits it through SubmitOrderPresenter and then
 * hands payment to Alipay or WeChat. initData reads the FactoryProduct, HomeProduct and tgcid
 * extras, and initView fills the screen and runs calculatePrice to pick a default price type. The
 * quantity buttons and the price-type radio group reprice the order, and every pricing path writes
 * the shared num, totalPrice and totalIntegral fields. submitData builds the order from that
 * state; the presenter answers through submitOrderResult, which requests payment parameters, and
 * payResult routes them to alipay or wxPay. Alipay results return through mHandler, while a sent
 * WeChat request makes the next onResume close the screen.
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
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SubmitOrderContract
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.FactoryProduct
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.OrderItem
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.SubmitOrderParamlist
import com.quarevel.yx.mvp.presenter.SubmitOrderPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.PayResult
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_submit_local_order.*

/**
 * 本地订单提交
 */
class SubmitLocalOrderActivity : BaseMvpActivity<SubmitOrderContract.View, SubmitOrderContract.Presenter>(),
    SubmitOrderContract.View {
    override fun start() {
    }

    override fun setAddr(addrRes: AddrRes) {
    }

    // Receives the payment parameters fetched by mPresenter.pay. The route depends on rb_alipay's
    // state when the response arrives: Alipay gets payRes.alipay as its whole order string, and
    // any other state goes to wxPay with the remaining fields.
    override fun payResult(payRes: PayRes) {
        if (rb_alipay.isChecked){
            alipay(payRes.alipay)
        }else{
            wxPay(payRes)
        }

    }

    // Shipping cost for the whole order, written only in submitData as per-item freight times num;
    // unlike totalPrice it gets no cent rounding.
    var freight: Double = 0.0

    private var wxApi: IWXAPI? = null
    // Copies the server-signed fields of payRes into a PayReq unchanged. sendReq's boolean is
    // stored in isWXPaying, and only a true result makes onResume close this screen when the user
    // returns from WeChat.
    private fun wxPay(payRes: PayRes) {
        val req = PayReq()
        req.appId = "YOUR_WX_APP_ID"
        req.partnerId = payRes.partnerid
        req.prepayId = payRes.prepayid
        req.nonceStr = payRes.noncestr
        req.timeStamp = payRes.timestamp
        req.packageValue = payRes.`package`
        req.sign = payRes.sign
        req.extData = "yxs android"
        isWXPaying = wxApi!!.sendReq(req)
    }

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>
                    val payResult = PayResult(map)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success and failure both open MyOrderActivity and finish this screen;
                        // only the toast text differs.
                        showMsg("支付成功")
                        startActivity(Intent(this@SubmitLocalOrderActivity, MyOrderActivity::class.java))
                        finish()
                    } else {
                        showMsg("支付失败，订单中心可重新支付")
                        startActivity(Intent(this@SubmitLocalOrderActivity, MyOrderActivity::class.java))
                        finish()
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun alipay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@SubmitLocalOrderActivity)
            // payV2 blocks until the Alipay flow returns, which is why this runs on its own
            // thread; true asks the SDK to show its own loading view.
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在子线程中发起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // Presenter callback after submitOrder. On success the returned orderId is the only field set
    // on PayParamlist, and pay's response arrives in payResult. On failure nothing is retried, and
    // the user can tap submit again.
    override fun submitOrderResult(isOk: Boolean, orderId: String) {
        if (isOk) {
            showDefaultMsg("订单提交成功")
            val payParamlist = PayParamlist()
            payParamlist.orderId = orderId
            //提交到微信或支付宝的地方
            mPresenter?.pay(payParamlist, "")
        } else {
            showError("订单提交失败，请重新提交")
        }
    }

    // Set from sendReq's result in wxPay and reset in initView; onResume reads it.
    var isWXPaying = false
    var factoryProduct: FactoryProduct? = null
    var homeProduct: HomeProduct? = null
    // Quantity mirrored in tv_num, kept between 1 and 999 by the click handler and multiplied into
    // every total.
    var num = 1
    var totalPrice = 0.00
        set(value) { field = Math.round(value * 100) / 100.0 } // whole cents: 39.9 * 3 is 119.7
    // Points charged, nonzero only while the integral price type is selected. It is integral times
    // num: 50 points with num 3 gives 150.0, shown as +150.0积分 and sent as the order's integral.
    var totalIntegral = 0.00
    // No method shown in this class assigns these address fields, and setAddr leaves them as they
    // are, so the order carries whatever they hold, empty by default.
    var province = ""
    var city = ""
    var district = ""
    var street = ""
    // Optional extra; when non-empty it is copied to the order item in submitData.
    var tgcid = ""
    private val datas = mutableListOf<HomeProduct>()
    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy {
        SpaceItemDecoration(this)
    }

    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapter(this, datas)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    // Backed by stored preferences under these keys. tokenInvalid clears the first three, while
    // customer_phone keeps filling tv_phone and receiverPhone.
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    private var customer_phone: String by Preference("customer_phone", "")

    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }

    override fun createPresenter(): SubmitOrderContract.Presenter {
        return SubmitOrderPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_submit_local_order
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    // initView's product block and all pricing read factoryProduct from here. With no extras both
    // products stay null, tgcid stays empty, and initView skips the product block.
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        val bundle = intent.extras
        if (bundle != null) {
            factoryProduct = bundle.getSerializable("factoryProduct") as FactoryProduct?
            homeProduct = bundle.getSerializable("homeProduct") as HomeProduct?
            tgcid = bundle.getString("tgcid", "").toString()
        }
    }

    // Resets the WeChat flag and quantity, fills the product block only when factoryProduct is
    // present, then wires the listeners. calculatePrice runs before the radio-group listener is
    // attached, so the buttons it checks do not fire that listener.
    override fun initView() {
        super.initView()
        isWXPaying = false
        num = 1
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("确认订单")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tv_phone).setText(customer_phone)
        if (factoryProduct != null) {
            val pictureUrl = factoryProduct?.pictureUrl
            pictureUrl?.let {
                // Only the first comma-separated picture is shown.
                val list = pictureUrl.split(",")
                if (list.isNotEmpty()) {
                    ImageLoader.load(this, CommonUtil.getImageUrl(list[0]), img)
                }
            }
            product_name.text = homeProduct?.productName
            product_spce.text = factoryProduct?.specsName
            product_price.setText("¥ ${factoryProduct?.price}")
            calculatePrice()
        }
        bt_jian.setOnClickListener(onClickListener)
        bt_add.setOnClickListener(onClickListener)
        rl_addr.setOnClickListener(onClickListener)
        tv_submit.setOnClickListener(onClickListener)
        // Reprices on each price-type switch using the same formulas as recalculatePrice. Points
        // are cleared first, so only the integral option carries them.
        rg_pay_type.setOnCheckedChangeListener { _, checkedId ->
            totalIntegral = 0.0
            when (checkedId) {
                R.id.rb_price -> {
                    totalPrice = (factoryProduct!!.price + factoryProduct!!.freight) * num
                    tv_score.text = ""
                }
                R.id.rb_vip_price -> {
                    totalPrice = (factoryProduct!!.vipPrice + factoryProduct!!.freight) * num
                    tv_score.text = ""
                }
                R.id.rb_integral -> {
                    totalPrice = (factoryProduct!!.integralPrice + factoryProduct!!.freight) * num
                    totalIntegral = (factoryProduct!!.integral * num).toDouble()
                    tv_score.text = "+${totalIntegral}积分"
                }
            }
            tv_price.text = "¥ $totalPrice"
        }
    }

    // Picks the default price type. An integral of zero selects the plain price, and a positive
    // integral selects the points price and shows the choice. A positive vipPrice is checked
    // afterwards and overrides either: integral 100 with vipPrice 20 ends with rb_vip_price
    // checked, totalPrice (20 + freight) * num and no points. A negative integral with vipPrice 0
    // assigns no total, so the previous totalPrice is shown.
    private fun calculatePrice() {
        totalIntegral = 0.0
        if (factoryProduct?.integral==0){
            totalPrice = (factoryProduct!!.price + factoryProduct!!.freight) * num
            rb_price.isChecked = true
            tv_score.text = ""
        }else{
            if (factoryProduct!!.integral > 0){
                //可以用积分购买
                //拿factoryProduct?.freight+factoryProduct?.integralPrice ?: 0.00  组合的价格 算总数
                totalPrice = (factoryProduct!!.integralPrice + factoryProduct!!.freight) * num
                rb_integral.isChecked = true
                rb_price.visibility = View.VISIBLE
                rb_integral.visibility = View.VISIBLE
                tv_pay_type.visibility = View.VISIBLE
                ll_pay_type.visibility = View.VISIBLE
                totalIntegral = (factoryProduct!!.integral * num).toDouble()
                tv_score.text = "+${totalIntegral}积分"
            }
        }

        if (factoryProduct!!.vipPrice > 0) {
            totalPrice = (factoryProduct!!.vipPrice + factoryProduct!!.freight) * num
            totalIntegral = 0.0
            rb_vip_price.isChecked = true
            rb_price.visibility = View.VISIBLE
            rb_vip_price.visibility = View.VISIBLE
            tv_score.text = ""
            tv_pay_type.visibility = View.VISIBLE
            ll_pay_type.visibility = View.VISIBLE
        }

        tv_price.text = "¥ $totalPrice"
    }

    // Runs after quantity changes and keeps the current radio choice, applying its formula with
    // the new num: vipPrice 20, freight 5 and num 2 give 50.0. With no price radio checked,
    // totalPrice keeps its old value.
    private fun recalculatePrice() {
        totalIntegral = 0.0
        if (rb_price.isChecked) {
            totalPrice = (factoryProduct!!.price + factoryProduct!!.freight) * num
            tv_score.text = ""
        } else if (rb_integral.isChecked) {
            //拿factoryProduct?.freight+factoryProduct?.integralPrice ?: 0.00  组合的价格 算总数
            totalPrice = (factoryProduct!!.integralPrice + factoryProduct!!.freight) * num
            totalIntegral = (factoryProduct!!.integral * num).toDouble()
            tv_score.text = "+${totalIntegral}积分"

        } else if (rb_vip_price.isChecked) {
            totalPrice = (factoryProduct!!.vipPrice + factoryProduct!!.freight) * num
            tv_score.text = ""
        }
        tv_price.text = "¥ $totalPrice"

    }

    // Once a WeChat request has been sent, returning here closes the screen; this class never
    // reads the payment outcome.
    override fun onResume() {
        super.onResume()
        if (isWXPaying) {
            finish()
        }
    }

    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.bt_jian -> {
                // num is re-read from tv_num before each step, so the displayed count is the
                // source of truth. Decrementing stops at 1 and incrementing at 999: with tv_num at
                // 999, bt_add changes nothing.
                num = tv_num.text.toString().toInt()
                if (num > 1) {
                    num -= 1
                    tv_num.text = "$num"
                    recalculatePrice()
                }
            }
            R.id.bt_add -> {
                num = tv_num.text.toString().toInt()
                if (num < 999) {
                    num += 1
                    tv_num.text = "$num"
                    recalculatePrice()
                }
            }
            R.id.rl_addr -> {
                // Opens address selection; nothing here reads a result back.
                val intent = Intent(this, AddrActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_submit -> submitData()
        }
    }

    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        Logger.d("onItemClickListener position is $position")
        // Opens the detail page for the tapped HomeAdapter item, passed under the HomeProduct
        // extra.
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("HomeProduct", homeAdapter.getItem(position))
        startActivity(intent)
    }

    override fun tokenInvalid() {
        // Clears the stored login and opens LoginActivity with a fade; this screen is not
        // finished.
        token = ""
        username = ""
        customerId = ""
        showDefaultMsg("登录信息过期，请重新登录")
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 提交按钮
     */
    private fun submitData() {
        // With neither payment radio checked, submitData stops before anything is sent.
        if (!rb_alipay.isChecked && !rb_wxpay.isChecked) {
            showError("请选择支付方式")
            return
        }

        // Alipay maps to payType "2" and WeChat to "1". amount and integral are the totals last
        // computed, so they match what tv_price shows.
        val submitOrderParamlist = SubmitOrderParamlist()
        if (rb_alipay.isChecked) {
            submitOrderParamlist.payType = "2"
        } else if (rb_wxpay.isChecked) {
            submitOrderParamlist.payType = "1"
        }
        submitOrderParamlist.amount = "$totalPrice"
        submitOrderParamlist.customerId = customerId
        submitOrderParamlist.city = city
        submitOrderParamlist.district = district
        // Per-item freight 5 with num 3 gives 15.0; a missing product counts as 0.
        freight = (factoryProduct?.freight ?: 0) * num.toDouble()
        submitOrderParamlist.freight = "$freight"
        submitOrderParamlist.integral = "$totalIntegral"
        submitOrderParamlist.orderSource = "1"
        submitOrderParamlist.orderType = "2"
        submitOrderParamlist.province = province
        submitOrderParamlist.street = street
        submitOrderParamlist.receiverName = ""
        submitOrderParamlist.receiverPhone = customer_phone//收货人联系电话
        submitOrderParamlist.remark = et_remark.text.toString()
        // Empty when homeProduct or its seller_id is absent.
        submitOrderParamlist.vendorId = homeProduct?.seller_id ?: ""

        val orderItems = mutableListOf<OrderItem>()
        // Without a productId no item is built, every orderItem? assignment is skipped, and
        // orderItems serializes as [].
        val orderItem = factoryProduct?.productId?.let { OrderItem(it) }
        orderItem?.specsId = factoryProduct?.specsId.toString()
        orderItem?.buyCount = num
        if (tgcid.isNotEmpty()){
            orderItem?.tgcid = tgcid
        }
        // rb_price maps to yhKind "2", rb_integral to "3" and rb_vip_price to "4". With none
        // checked, yhKind keeps OrderItem's default.
        if (rb_price.isChecked) {
            orderItem?.yhKind = "2"
        } else if (rb_integral.isChecked) {
            orderItem?.yhKind = "3"
        }else if (rb_vip_price.isChecked){
            orderItem?.yhKind = "4"
        }
        orderItem?.let { orderItems.add(it) }
        Logger.d("list.size =  " + orderItems.size)
        val gson = Gson()
        // Gson turns the list into a JSON array string, which is the form the orderItems field
        // carries.
        val jsonStr = gson.toJson(orderItems)
        submitOrderParamlist.orderItems = jsonStr
        Logger.d("orderItems " + submitOrderParamlist.orderItems)
        mPresenter?.submitOrder(submitOrderParamlist)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
