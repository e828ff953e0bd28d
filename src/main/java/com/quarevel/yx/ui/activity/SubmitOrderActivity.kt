/*
 * Confirms and pays for a single-product order: it reads a FactoryProduct and HomeProduct from the
 * launching intent, shows the price for the chosen pricing mode and quantity, and asks the
 * presenter for the receiving address on every resume. Submitting builds a SubmitOrderParamlist;
 * the presenter's submitOrderResult callback then requests payment parameters, and payResult hands
 * them to Alipay on a worker thread or to WeChat through IWXAPI. Alipay results return through
 * mHandler on the main thread, while a WeChat payment ends when onResume finishes the screen once
 * isWXPaying is set. totalPrice, totalIntegral, freight and num are shared state rewritten by
 * calculatePrice, recalculatePrice and the pricing radio listener.
 */
package com.quarevel.yx.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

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

import kotlinx.android.synthetic.main.activity_submitorder.*

import java.util.ArrayList

class SubmitOrderActivity : BaseMvpActivity<SubmitOrderContract.View, SubmitOrderContract.Presenter>(), SubmitOrderContract.View {
    /**
     * Created in initData; wxPay dereferences it with !!, so it must exist before any payment
     * parameters arrive.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Picks the channel from rb_alipay alone, so every other state goes to WeChat; submitData
     * refuses to submit unless rb_alipay or rb_wxpay is checked.
     */
    override fun payResult(payRes: PayRes) {
        val rbALiPay = findViewById<RadioButton>(R.id.rb_alipay)
        if (rbALiPay.isChecked) {
            //支付宝支付
            alipay(payRes.alipay)
        } else {
            //微信支付
            wxPay(payRes)
        }
    }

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
        // The boolean from sendReq is kept so onResume can close this screen when the user comes
        // back from WeChat; a false return leaves the screen open.
        isWXPaying = wxApi!!.sendReq(req)
    }

    private fun alipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // travels to mHandler as a Message tagged SDK_PAY_FLAG so the UI work happens on the main
        // thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@SubmitOrderActivity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Message tags shared by alipay() and mHandler; only SDK_PAY_FLAG is ever sent here.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Called by the presenter after submitOrder; on success the returned orderId goes straight to
     * pay, whose answer arrives in payResult.
     */
    override fun submitOrderResult(isOk: Boolean, orderId: String) {
        if (isOk) {
            showDefaultMsg("订单提交成功")
            val param = PayParamlist()
            param.orderId = orderId
            mPresenter?.pay(param, "")
        } else {
            showError("订单提交失败，请重新提交")
        }
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there. Whether
     * resultStatus equals "9000" changes only the message shown: both branches open
     * MyOrderActivity and finish this screen.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The cast relies on alipay() putting payV2's result map into msg.obj.
                    @Suppress("UNCHECKED_CAST") val result = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = result.result // 同步返回需要验证的信息
                    val resultStatus = result.resultStatus
                    //支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMsg("支付成功")
                        var intent = Intent(this@SubmitOrderActivity, MyOrderActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        showMsg("支付失败，订单中心可重新支付")
                        var intent = Intent(this@SubmitOrderActivity, MyOrderActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
                SDK_AUTH_FLAG -> {
                }
                else -> {
                }
            }
        }
    }

    /**
     * Both come from the intent extras in initData; prices and freight are read from
     * factoryProduct, the name and seller from homeProduct.
     */
    var factoryProduct: FactoryProduct? = null
    var homeProduct: HomeProduct? = null
    var totalPrice = 0.0
        set(value) { field = Math.round(value * 100) / 100.0 } // whole cents: 39.9 * 3 is 119.7
    /**
     * totalIntegral is nonzero only when integral pricing is chosen; freight is the per-unit
     * freight times num.
     */
    var totalIntegral = 0.0
    var freight = 0.0
    /**
     * Filled by setAddr; an empty city means no address has loaded, and submitData blocks on it.
     */
    var province = ""
    var city = ""
    var district = ""
    var street = ""
    var tgcid: String = ""
    var isWXPaying: Boolean = false
    /**
     * Only the first row is used; a null or empty list leaves the fields unchanged, so city stays
     * empty and submission asks for an address.
     */
    override fun setAddr(addrRes: AddrRes) {
        if (addrRes.rows != null && !addrRes.rows!!.isEmpty()) {
            tv_name.setText(addrRes.rows!![0].receiverName)
            tv_phone.setText(addrRes.rows!![0].receiverPhone)
            province = addrRes.rows!![0].province
            city = addrRes.rows!![0].city
            district = addrRes.rows!![0].district
            street = addrRes.rows!![0].street
            tv_addr.setText(province + city + district + street)
        }
    }

    override fun createPresenter(): SubmitOrderContract.Presenter = SubmitOrderPresenter()
    override fun start() {

    }

    /**
     * Lazy, so the wait dialog is built on the first showLoading.
     */
    private val mDialog by lazy { DialogUtil.getWaitDialog(this, "") }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_submitorder

    /**
     * The "" default passed to getString keeps tgcid non-null when the extra is absent.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        val bundle = this.intent.extras
        if (bundle != null) {
            factoryProduct = bundle.getSerializable("factoryProduct") as FactoryProduct?
            homeProduct = bundle.getSerializable("homeProduct") as HomeProduct?
            tgcid = bundle.getString("tgcid","").toString()

        }
    }

    /**
     * Resets the WeChat flag and quantity, then fills the product section and price only when
     * factoryProduct was supplied.
     */
    override fun initView() {
        super.initView()
        isWXPaying = false
        num = 1
        var toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = "确认订单"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        if (factoryProduct != null) {
            val picStr =
                factoryProduct!!.pictureUrl?.split(",")?.toMutableList()
            // The first comma-separated entry of pictureUrl becomes the header image.
            if (picStr!!.isNotEmpty()) {
                val headerPic = CommonUtil.getImageUrl(picStr[0])
                ImageLoader.load(this, headerPic, img)
            }

            product_name.text = homeProduct?.productName
            product_spce.text = factoryProduct?.specsName
            product_price.text = "¥ ${factoryProduct?.price}"

            // Runs before the radio group listener is attached below, so its isChecked assignments
            // do not also fire onCheckedChanged.
            calculatePrice()
        }

        bt_jian.setOnClickListener(onClickListener)
        bt_add.setOnClickListener(onClickListener)
        rl_addr.setOnClickListener(onClickListener)
        tv_submit.setOnClickListener(onClickListener)
        // Recomputes the total for the newly checked pricing mode while leaving freight untouched:
        // price 10, freight 2 and num 3 give (10 + 2) * 3 = 36.0.
        rg_pay_type.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
                totalIntegral=0.0
                when (checkedId) {
                    R.id.rb_price -> {
                        totalPrice =
                            (factoryProduct?.price!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
                        tv_score.text = ""
                    }
                    R.id.rb_vip_price -> {
                        totalPrice =
                            (factoryProduct?.vipPrice!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
                        tv_score.text = ""
                    }
                    R.id.rb_integral -> {
                        totalPrice =
                            (factoryProduct?.integralPrice!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
                        totalIntegral = (factoryProduct?.integral!! * num).toDouble()
                        tv_score.text = "+${totalIntegral}积分"
                    }
                }
                tv_price.text = "¥ ${totalPrice}"
            }

        })

    }

    /**
     * The three checks run in order and later ones overwrite earlier ones, so VIP pricing wins.
     * With integral 5, vipPrice 20 and num 2, the integral branch sets totalIntegral to 10.0, then
     * the VIP branch resets it to 0.0 and checks rb_vip_price. The pricing choice row becomes
     * visible only when integral or vipPrice is positive. integral, vipPrice and freight must be
     * non-null because of the !! operators.
     */
    private fun calculatePrice() {
        totalIntegral=0.0
        //显示价格
        if (factoryProduct?.integral == 0) {
            totalPrice = (factoryProduct?.price!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
            rb_price.isChecked = true
            tv_score.text = ""
        }
        if (factoryProduct?.integral!! > 0) {
            totalPrice = (factoryProduct?.integralPrice!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
            rb_integral.isChecked = true
            rb_price.visibility = View.VISIBLE
            rb_integral.visibility = View.VISIBLE
            tv_pay_type.visibility = View.VISIBLE
            ll_pay_type.visibility = View.VISIBLE
            totalIntegral = (factoryProduct?.integral!! * num).toDouble()
            tv_score.text = "+${totalIntegral}积分"
        }
        if (factoryProduct?.vipPrice!! > 0) {
            totalPrice = (factoryProduct?.vipPrice!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
            totalIntegral = 0.0
            rb_vip_price.isChecked = true
            rb_price.visibility = View.VISIBLE
            rb_vip_price.visibility = View.VISIBLE
            tv_score.text = ""
            tv_pay_type.visibility = View.VISIBLE
            ll_pay_type.visibility = View.VISIBLE
        }
        // Freight scales with quantity: freight 2 and num 3 give 6.0.
        freight = factoryProduct?.freight!! * num.toDouble()
        tv_freight.text = "¥ $freight"
        tv_price.text = "¥ $totalPrice"
    }

    /**
     * Follows whichever pricing radio is checked; with none checked, totalPrice keeps its last
     * value while freight and the labels are still refreshed.
     */
    private fun recalculatePrice() {
        totalIntegral=0.0
        if (rb_price.isChecked) {
            totalPrice = (factoryProduct?.price!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
            tv_score.text = ""
        } else if (rb_integral.isChecked) {
            totalPrice = (factoryProduct?.integralPrice!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
            totalIntegral = (factoryProduct?.integral!! * num).toDouble()
            tv_score.text = "+${totalIntegral}积分"
        } else if (rb_vip_price.isChecked) {
            totalPrice = (factoryProduct?.vipPrice!! + factoryProduct?.freight!!.toDouble()) * num.toDouble()
            tv_score.text = ""
        }
        freight = factoryProduct?.freight!! * num.toDouble()
        tv_freight.text = "¥ $freight"
        tv_price.text = "¥ $totalPrice"
    }

    /**
     * Requesting the address on every resume refreshes it after returning from AddrActivity;
     * finishing when isWXPaying is true closes the screen once the user comes back from WeChat.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.requestAddr()
        if (isWXPaying){
            finish()
        }
    }

    /**
     * Clearing these writes through the Preference delegates declared at the bottom, before
     * sending the user to LoginActivity.
     */
    override fun tokenInvalid() {
        token = ""
        username = ""
        customerId = ""
        showDefaultMsg("登录信息过期，请重新登录")
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Requires a loaded address and a chosen payment channel before anything is sent; otherwise it
     * shows an error and returns early.
     */
    private fun submitData() {
        if (city.isEmpty()) {
            showError("请添加收货地址")
            return
        }

        if (!rb_alipay.isChecked && !rb_wxpay.isChecked) {
            showError("请选择支付方式")
            return
        }

        //提交订单
        val data = SubmitOrderParamlist()
        //支付方式：1微信 2支付宝
        if (rb_alipay.isChecked) {
            data.payType = "2"
        } else if (rb_wxpay.isChecked) {
            data.payType = "1"
        }
//        amount：实付金额
        data.amount = totalPrice.toString()
//        customerId：用户id
        data.customerId = customerId
//        city：城市
        data.city = city
//        district：区县
        data.district = district
//        freight：运费
        data.freight = freight.toString()
//        integral：积分
        data.integral = totalIntegral.toString()
//        orderSource：订单来源
        data.orderSource = "1"
//        orderType：订单类型
        data.orderType = "1"
//        province：省份
        data.province = province
//        street：街道
        data.street = street
//        receiverName：收货人
        data.receiverName = tv_name.text.toString()
//        receiverPhone：电话
        data.receiverPhone = tv_phone.text.toString()
//        remark：备注
        data.remark = et_remark.text.toString()
//        vendorId：商家id
        data.vendorId = homeProduct?.seller_id?: ""

        //商品信息
        val orderItems = ArrayList<OrderItem>()
//        productId：商品id
//        specsId：规格id
//        buyCount：购买数量
//        yhKind：优惠类型 2.正常售价 3.积分 4.会员价
        var orderItem = factoryProduct?.productId?.let { OrderItem(it) }
        // orderItem is null when productId is null; every ?. assignment then does nothing,
        // orderItems stays empty and is sent as "[]".
        orderItem?.specsId = factoryProduct?.specsId.toString()
        orderItem?.buyCount = num
        if (tgcid.isNotEmpty())
            orderItem?.tgcid = tgcid

        // yhKind follows the checked pricing radio and stays unset when none is checked.
        if (rb_price.isChecked) {
            orderItem?.yhKind = "2"
        } else if (rb_integral.isChecked) {
            orderItem?.yhKind = "3"
        }else if (rb_vip_price.isChecked) {
            orderItem?.yhKind = "4"
        }

        if (orderItem != null) {
            orderItems.add(orderItem)
        }
        Logger.d("list.size =  ${orderItems.size}")
        // The item list is sent as a JSON string inside the order parameters rather than as a
        // nested object.
        data.orderItems = Gson().toJson(orderItems)
        mPresenter?.submitOrder(data)
    }


    /**
     * Shared by the quantity buttons, the address row and the submit button, dispatching on the
     * view id.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.rl_addr -> {
                startActivity(Intent(this, AddrActivity::class.java))
            }
            R.id.bt_add -> {
                // The quantity is re-read from tv_num on each click and kept within 1 to 999: with
                // "999" shown, a tap on bt_add changes nothing, and with "1" shown, a tap on
                // bt_jian changes nothing.
                num = tv_num.text.toString().toInt()
                if (num < 999) {
                    num++
                    tv_num.text = num.toString()
                    recalculatePrice()
                }
            }
            R.id.bt_jian -> {
                num = tv_num.text.toString().toInt()
                if (num > 1) {
                    num--
                    tv_num.text = num.toString()
                    recalculatePrice()
                }
            }
            R.id.tv_submit -> {
                submitData()
            }
            else -> {
            }
        }
    }

    /**
     * Quantity used by every price calculation; it starts at 1 and is reset in initView.
     */
    var num = 1

    /**
     * Opens ProductDetailActivity with the tapped adapter item passed under the "HomeProduct"
     * extra.
     */
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        Logger.d("onItemClickListener position is $position")
        //查看商品专题详情
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("HomeProduct", homeAdapter.getItem(position))
        startActivity(intent)
    }


    private val datas = mutableListOf<HomeProduct>()
    private val recyclerViewItemDecoration: SpaceItemDecoration by lazy { SpaceItemDecoration(this) }

    private val homeAdapter: HomeAdapter by lazy { HomeAdapter(this, datas) }
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }
    /**
     * Preference-backed user fields: customerId goes into the order, and tokenInvalid clears all
     * three.
     */
    private var username by Preference("username", "")
    private var token by Preference("token", "")
    private var customerId by Preference("customer_id", "")

    override fun enableNetworkTip(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
    }
}
