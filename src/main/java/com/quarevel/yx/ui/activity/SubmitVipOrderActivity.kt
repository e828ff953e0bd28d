/*
 * Lets a user confirm and pay for one VIP package that arrives as an intent extra. initData reads
 * the package and creates the WeChat API handle. initView and calculatePrice read that package, so
 * initData must run first. Each onResume asks the presenter for the address, which comes back
 * through setAddr. Submitting sends an order. The presenter answers through submitOrderResult,
 * which requests payment parameters, and payResult then passes them to Alipay on a worker thread
 * or to WeChat. Alipay results return through mHandler, while a WeChat payment ends the screen on
 * its next resume.
 */
package com.quarevel.yx.ui.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarevel.yx.R
import com.quarevel.yx.adapter.HomeAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.SubmitVipOrderContract
import com.quarevel.yx.mvp.model.bean.AddrRes
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.PayParamlist
import com.quarevel.yx.mvp.model.bean.PayRes
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderParamlist
import com.quarevel.yx.mvp.model.bean.SubmitVipOrderProducts
import com.quarevel.yx.mvp.model.bean.VipPackageBody
import com.quarevel.yx.mvp.presenter.SubmitVipOrderPresenter
import com.quarevel.yx.utils.DialogUtil
import com.quarevel.yx.utils.PayResult
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.widget.SpaceItemDecoration
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_submitorder_vip.*

/**
* 提交订单界面
*/
class SubmitVipOrderActivity : BaseMvpActivity<SubmitVipOrderContract.View, SubmitVipOrderContract.Presenter>(),
    SubmitVipOrderContract.View {

    // Set from the "vipPackageBody" extra in initData. initView shows its name and price,
    // submitData sends its productId, and calculatePrice needs it to be non-null.
    var vipPackageBody: VipPackageBody? = null
    // Backed by Preference under the keys shown. tokenInvalid clears all three, and submitData
    // sends customerId as the buyer.
    private var username: String by Preference("username", "")
    private var token: String by Preference("token", "")
    private var customerId: String by Preference("customer_id", "")
    // Built on the first showLoading or hideLoading call.
    private val mDialog: ProgressDialog by lazy {
        DialogUtil.getWaitDialog(this, "")
    }
    // Both are overwritten by calculatePrice. The total becomes the package price and freight
    // becomes 0.0, so submitData sends freight as "0.0".
    var totalPrice: Double = 0.0
    var freight: Double = 0.0
    // Mirrors tv_num and is kept between 1 and 999 by the plus and minus buttons.
    var num = 1


    // Filled from the first address row in setAddr and copied into the order by submitData. They
    // stay empty strings until an address arrives.
    var province = ""
    var city = ""
    var district = ""
    var street = ""

    // Clears the stored login values, then opens LoginActivity without finishing this screen.
    override fun tokenInvalid() {
        token = ""
        username = ""
        customerId = ""
        showDefaultMsg("登录信息过期，请重新登录")
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun start() {
    }

    override fun setProductDetail(factoryProductDetailRes: FactoryProductDetailRes) {
    }

    override fun setAddr(addrRes: AddrRes) {
        // Only the first row is used. A null or empty list leaves the earlier text and fields as
        // they were.
        if (addrRes.rows != null && addrRes.rows.isNotEmpty()) {
            tv_name.text = addrRes.rows[0].receiverName
            tv_phone.text = addrRes.rows[0].receiverPhone
            province = addrRes.rows[0].province
            city = addrRes.rows[0].city
            district = addrRes.rows[0].district
            street = addrRes.rows[0].street
            tv_addr.text = province + city + district + street
        }
    }

    // On success, maps the checked radio button to a payType ("2" for Alipay, "1" for WeChat) and
    // asks for payment parameters for the returned orderId.
    override fun submitOrderResult(isOk: Boolean, orderId: String) {
        if (isOk) {
            showDefaultMsg("订单提交成功")
            val par = PayParamlist()
            par.orderId = orderId
            if (rb_alipay.isChecked) {
                par.payType = "2"
            } else if (rb_wxpay.isChecked) {
                par.payType = "1"
            }
            mPresenter?.pay(par)
        } else {
            showError("订单提交失败，请重新提交")
        }
    }

    // Every request field except appId and extData comes from payRes. wxApi must already have been
    // created in initData.
    private fun wxPay(payRes: PayRes) {
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = payRes.partnerid
        request.prepayId = payRes.prepayid
        request.nonceStr = payRes.noncestr
        request.timeStamp = payRes.timestamp
        request.packageValue = payRes.`package`
        request.sign = payRes.sign
        request.extData = "yxs android"
        // Set only when the request was sent. onResume uses it to close the screen once the user
        // returns from WeChat.
        isWXPaying = wxApi!!.sendReq(request)
    }

    // payV2 blocks, so it runs on a new thread. Its result map is posted with SDK_PAY_FLAG so
    // mHandler handles it on the main thread.
    private fun alipay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@SubmitVipOrderActivity)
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

    // Picks the channel from the radio button at the moment the response arrives. Anything other
    // than Alipay goes to WeChat.
    override fun payResult(payRes: PayRes) {
        if (rb_alipay.isChecked) {
            alipay(payRes.alipay)
        } else {
            wxPay(payRes)
        }
    }

    // Resets isWXPaying and num, strikes through both product_num labels, shows the package, wires
    // the listener and fills in the price.
    override fun initView() {
        super.initView()
        isWXPaying = false
        num = 1
        toolbar.title = "确认订单"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // 添加删除线
        product_num.paint.flags = product_num.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        product_num1.paint.flags = product_num1.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        if (vipPackageBody != null) {
            product_name0.text = vipPackageBody!!.productName
            product_price0.text = "¥ ${vipPackageBody!!.productPrice}"
        }

        tv_submit.setOnClickListener(onClickListener)
        rl_addr.setOnClickListener(onClickListener)
        tv_add.setOnClickListener(onClickListener)
        tv_reduce.setOnClickListener(onClickListener)
        calculatePrice()
    }

    // Plus and minus parse tv_num again on each tap, so the shown text drives the count. For
    // example, "999" plus and "1" minus both leave it unchanged.
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_submit -> {
                submitData()
            }
            R.id.tv_add -> {
                num = tv_num.text.toString().toInt()
                if (num < 999) {
                    num++
                    tv_num.text = num.toString()


                    calculatePrice()
                }
            }
            R.id.tv_reduce -> {
                num = tv_num.text.toString().toInt()
                if (num > 1) {
                    num--
                    tv_num.text = num.toString()

                    calculatePrice()
                }
            }
            // Opens AddrActivity. On return, onResume fetches the address again.
            R.id.rl_addr -> {
                val intent = Intent(this@SubmitVipOrderActivity, AddrActivity::class.java)
                startActivity(intent)
            }
        }
    }

    // Stops with an error if no payment method is checked. Otherwise it builds one
    // SubmitVipOrderParamlist holding one SubmitVipOrderProducts.
    private fun submitData() {
        if (!rb_alipay.isChecked && !rb_wxpay.isChecked) {
            showError("请选择支付方式")
            return
        }

        val par = SubmitVipOrderParamlist()
        val prod = SubmitVipOrderProducts()

        if (rb_alipay.isChecked) {
            par.payType = "2"
        } else if (rb_wxpay.isChecked) {
            par.payType = "1"
        }

        // Amount and integral are sent as "0", and orderSource and orderType are sent as "1".
        prod.amount = "0"
        prod.customerId = customerId
        prod.city = city
        prod.district = district
        prod.freight = freight.toString()
        prod.integral = "0"
        prod.orderSource = "1"
        prod.orderType = "1"
        prod.province = province
        prod.street = street
        prod.receiverName = tv_name.text.toString()
        prod.receiverPhone = tv_phone.text.toString()
        prod.remark = et_remark.text.toString()

        par.customerId = customerId
        // With no package this yields the string "null", because toString is called on a nullable
        // value.
        par.productId = vipPackageBody?.productId.toString()
        par.products = prod

        mPresenter?.submitOrder(par)
    }

    private val datas = ArrayList<HomeProduct>()
    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy {
        SpaceItemDecoration(this)
    }
    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapter(this, datas)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    // The price comes only from the package. For example, a productPrice of 99.0 shows "¥ 99.0" as
    // the price and "¥ 0.0" as the freight.
    private fun calculatePrice() {
        totalPrice = vipPackageBody!!.productPrice

        freight = 0.0

        tv_freight.text = "¥ $freight"
        tv_price.text = "¥ $totalPrice"
    }

    // Runs after every return, including from AddrActivity and WeChat. Once a WeChat request has
    // been sent, the next resume closes the screen whatever the payment outcome was.
    override fun onResume() {
        super.onResume()
        mPresenter?.requestAddr()
        if (isWXPaying) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var wxApi: IWXAPI? = null
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    // Set from the result of sendReq in wxPay and cleared in initView.
    var isWXPaying = false

    // Created with the activity on the main thread, so the payment thread's message is handled on
    // the UI thread. Only SDK_PAY_FLAG triggers any action.
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    // A matching status opens MyOrderActivity and closes this screen. Any other
                    // status shows a failure message and keeps the screen open for another try.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMsg("支付成功")
                        val intent = Intent(this@SubmitVipOrderActivity, MyOrderActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        showMsg("支付失败，请重新提交")
                    }
                }
                SDK_AUTH_FLAG -> {
                }
            }
        }
    }

    override fun enableNetworkTip(): Boolean {
        return true
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_submitorder_vip
    }

    // Supplies the presenter that handles the order, address and payment requests.
    override fun createPresenter(): SubmitVipOrderContract.Presenter {
        return SubmitVipOrderPresenter()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    // Creates wxApi before any payment can start. If the extras are missing, vipPackageBody stays
    // null.
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        val bundle = intent.extras
        if (bundle != null) {
            vipPackageBody = bundle.getSerializable("vipPackageBody") as VipPackageBody?
        }
    }

    // Opens ProductDetailActivity with the tapped homeAdapter item passed as the "HomeProduct"
    // extra.
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        Logger.d("onItemClickListener position is $position")
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("HomeProduct", homeAdapter.getItem(position))
        startActivity(intent)
    }
}
