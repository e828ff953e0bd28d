/*
 * Shows one product that the launching intent passes as a serializable extra, fills the banner,
 * image list, prices, sold count and coupon views from it, and sends button taps to a presenter or
 * out to an external shopping SDK. initData reads the product, initView builds the views from it,
 * and start asks the presenter whether the product is already collected. Presenter results come
 * back through the View callbacks such as showCollectListProduct, setIntegralCheck and
 * setIntegralChange. The buy button first runs integralCheck, which either opens the coupon link
 * at once or shows a confirmation popup whose save button calls integralChange. A CountDownTimer,
 * started only for products that pass a coupon, price and sales test, shows a purchase toast with
 * a generated name on each tick, and it is cancelled in onStop and restarted in onResume.
 */
package com.quarevel.yx.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.quarevel.yx.R
import com.quarevel.yx.adapter.ProductImgsAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.ProductDetailContract
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.IntegralCheckRes
import com.quarevel.yx.mvp.presenter.ProductDetailPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.RandomName
import com.quarevel.yx.utils.SpanUtils
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.BuyToast
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailActivity : BaseMvpActivity<ProductDetailContract.View, ProductDetailContract.Presenter>(), ProductDetailContract.View {

    // Mirrors the server's collection state for this product: it is set from
    // showCollectListProduct and the two show*Success callbacks, and the collect button reads it
    // to choose between cancelCollectProduct and addCollectProduct.
    var isCollected = false

    // Read from the intent extras in initData, and initView and start rely on that having run
    // first; if it stays null, no product views are filled, no collection query is sent and no
    // toast timer starts.
    var homeProduct: HomeProduct? = null

    var imgs: MutableList<String> = ArrayList()

    // Backed by a stored preference under the key "token": tokenInvalid clears it, and the click
    // listener treats an empty value as logged out.
    private var token: String by Preference("token", "")

    // Each banner model is an image URL string that ImageLoader loads into the page's ImageView.
    private val bannerAdapter: BGABanner.Adapter<ImageView, String> by lazy {
        BGABanner.Adapter<ImageView, String> { _, view, s, _ ->
            ImageLoader.load(this, s, view)
        }
    }

    private val productImgsAdapter: ProductImgsAdapter by lazy {
        ProductImgsAdapter(this, imgs)
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }


    // Filled with 80 generated names only when the toast condition in initView holds, so otherwise
    // every entry stays empty, which onTick checks before it shows anything.
    var names: Array<String> = Array(80) { "" }
    // 1000 * 60 * 50 * 6 gives 18,000,000 ms, and with a 5,000 ms interval that allows up to 3,600
    // ticks.
    private val cdt = MyCountDownTimer(1000L * 60 * 50 * 6, 1000L * 5) // 总时间 5 小时，5 秒间隔
    // Position in names of the next toast; initView sets it to names.size, so the first onTick
    // resets it to 0.
    var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            homeProduct = bundle.getSerializable("HomeProduct") as HomeProduct?
        }
    }

    protected override fun createPresenter(): ProductDetailContract.Presenter {
        return ProductDetailPresenter()
    }


    protected override fun attachLayoutRes(): Int {
        return R.layout.activity_product_detail
    }

    // Asks for the user's collection entries for this product, and the reply arrives in
    // showCollectListProduct, which sets the heart icon.
    override fun start() {
        homeProduct?.productUId?.let { mPresenter?.collectListProduct(it) }
    }

    override fun setShareImg(img: String) {}

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        iv_back.setOnClickListener { finish() }

        val cbBanner = banner_product
        cbBanner?.setDelegate(bannerDelegate)

        linearLayoutManager.isSmoothScrollbarEnabled = true
        recyclerView_imgs.setHasFixedSize(true)
        recyclerView_imgs.layoutManager = linearLayoutManager
        recyclerView_imgs.adapter = productImgsAdapter

        bt_sale_price.setOnClickListener(onClickListener)
        bt_zk_price.setOnClickListener(onClickListener)
        bt_collect.setOnClickListener(onClickListener)

        tv_product_detail_tip.text = SpanUtils()
                .append("*")
                .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                .setFontSize(18, true)
                .append("如需了解商品更多详情，请点击底部")
                .append("“去**原价购买”黑色按钮")
                .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                .setBold()
                .append("浏览完详情后，再返回本页面点击")
                .append("“立即抢购”红色按钮")
                .setForegroundColor(ContextCompat.getColor(this, R.color.Red))
                .setBold()
                .append("进行抵扣抢购")
                .append("。")
                .setForegroundColor(ContextCompat.getColor(this, R.color.black))
                .create()

        homeProduct?.let { data ->

            data.small_images?.let {
                // small_images is a comma-separated list of URLs, so "a,b,c" gives three entries
                // for the vertical detail list; the !! cannot fail because this runs inside the
                // non-null let.
                imgs = data.small_images?.split(",")!!.toMutableList()
                Logger.d("imgs.size = ${imgs.size} ")
                productImgsAdapter.replaceData(imgs)
            }

            // Formatted to two decimals below, so a dsj_price of 12.5 is shown as "￥12.50" both in
            // the label and on the buy button.
            var discountedPrice = data.dsj_price

            // 抵用金额
            tv_zk_price.text = "￥" + String.format("%.2f", discountedPrice)
            bt_zk_price.text = "￥" + String.format("%.2f", discountedPrice) + "\n立即抢购"

            // 已售
            if (data.volume ?: 0 < 10000) {
                tv_sale_num.text = "已售" + data.volume.toString()
            } else {
                // Sales are shown in units of ten thousand with one decimal, so a volume of 25300
                // becomes 2.53 and is printed as "已售2.5万".
                val v = data.volume?.toFloat()?.div(10000)
                tv_sale_num.text = "已售" + String.format("%.1f", v) + "万"
            }

            tv_title.text = data.productName

            // 优惠券额度
            tv_coupon_amount.text = "￥" + data.coupon_amount.toString()

            // 优惠券详情
            tv_coupon_det.text = data.coupon_info ?: "满减"

            // 商品原价
            when (data.platformId) {
                "pdd" -> {
                    tv_sale_price.text = "拼多多价￥" + String.format("%.2f", data.zk_final_price)
                    bt_sale_price.text = "￥" + String.format("%.2f", data.zk_final_price) + "\n去拼多多原价购买"
                }
                "tb" -> {
                    // For platformId "tb", a user_type of 1 selects the first label pair and any
                    // other value the second; only the text differs, and zk_final_price is used
                    // either way.
                    if (data.user_type == 1) {
                        tv_sale_price.text = "天猫价￥" + String.format("%.2f", data.zk_final_price)
                        bt_sale_price.text = "￥" + String.format("%.2f", data.zk_final_price) + "\n去天猫原价购买"
                    } else {
                        tv_sale_price.text = "淘宝价￥" + String.format("%.2f", data.zk_final_price)
                        bt_sale_price.text = "￥" + String.format("%.2f", data.zk_final_price) + "\n去淘宝原价购买"
                    }
                }
                "jd" -> {
                    tv_sale_price.text = "京东价￥" + String.format("%.2f", data.zk_final_price)
                    bt_sale_price.text = "￥" + String.format("%.2f", data.zk_final_price) + "\n去京东原价购买"
                }
                else -> {
                    tv_sale_price.text = "市场价￥" + String.format("%.2f", data.zk_final_price)
                    bt_sale_price.text = "￥" + String.format("%.2f", data.zk_final_price) + "\n原价购买"
                }
            }

            // ORs the strike-through bit into the existing paint flags, so the original price is
            // crossed out while the other flags are kept.
            tv_sale_price.paint.flags = tv_sale_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            val cbBannerDatas = ArrayList<String>()
            val cbBannerViews = ArrayList<String>()

            // This local list shadows the imgs field: pict_url is split on commas into banner
            // URLs, each passed through CommonUtil.getImageUrl, and a null result is added as an
            // empty string.
            val imgs = data.pict_url?.split(",")?.toMutableList() ?: mutableListOf()
            imgs.forEach {
                cbBannerDatas.add(CommonUtil.getImageUrl(it) ?: "")
            }
            // The second list passed to setData holds a single empty string, whatever the number
            // of images.
            cbBannerViews.add("")

            // Auto-play is turned on only when there are at least two banner images, so a single
            // image stays still.
            cbBanner?.setAutoPlayAble(cbBannerDatas.size > 1)
            cbBanner?.setData(cbBannerDatas, cbBannerViews)
            cbBanner?.setAdapter(bannerAdapter)
        }
        // Without a product or a numeric coupon amount there are no toasts. They run only for a
        // coupon above 0, a price under 550 and more than 300 sold.
        if ((homeProduct?.coupon_amount?.toDoubleOrNull() ?: 0.0) > 0 && homeProduct?.dsj_price!! < 550 && homeProduct?.volume!! > 300) {
            runOnUiThread {
                // Fills all 80 slots, each name made of two generated characters plus "***".
                for (i in 0..79) {
                    names[i] = RandomName.getRandomJianHan(2) + "***"
                }
                names.forEach {
                    Logger.d("name = $it")
                }
                // Setting index past 49 makes the first tick wrap to names[0].
                index = names.size
                cdt.start()
            }
        }
    }


    var isStop = false

    override fun onStop() {
        super.onStop()
        // The timer is cancelled whenever the activity stops, and this flag lets onResume restart
        // it only after such a stop, not on the first resume.
        isStop = true
        cdt.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (isStop) {
            isStop = false
            // start() runs the countdown again from the full five hours. This also happens when
            // the toast condition failed in initView, but then names[0] is empty and onTick shows
            // nothing.
            cdt.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showCollectSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            isCollected = true
            var drawableTop = ContextCompat.getDrawable(this, R.drawable.ic_like)
            // A drawable from getDrawable has no bounds of its own, so they are set to its minimum
            // size before setCompoundDrawables places it above the text.
            drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
            bt_collect.setCompoundDrawables(null, drawableTop, null, null)
        }
    }

    override fun showCancelCollectSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            isCollected = false
            var drawableTop = ContextCompat.getDrawable(this, R.drawable.ic_like_not)
            drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
            bt_collect.setCompoundDrawables(null, drawableTop, null, null)
        }
    }

    override fun showCollectListProduct(homeProductResponseBody: HomeProductResponseBody) {
        // Any row in the collection query for this product counts as collected. When no rows come
        // back, the icon is left as it is, not changed to the outline icon.
        isCollected = homeProductResponseBody.rows.isNotEmpty()

        if (isCollected) {
            var drawableTop = ContextCompat.getDrawable(this, R.drawable.ic_like)
            drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
            bt_collect.setCompoundDrawables(null, drawableTop, null, null)
        }
    }


    override fun tokenInvalid() {
        // Clearing the stored token makes the next button tap send the user to LoginActivity.
        token = ""
    }

    override fun setProductDetail(factoryProductDetailRes: FactoryProductDetailRes) {
    }

    /**
     * banner监听
     */
    private val bannerDelegate: BGABanner.Delegate<ImageView, String> = BGABanner.Delegate { _, _, _, _ -> }


    override fun setIntegralCheck(integralCheckRes: IntegralCheckRes) {
        // A null or empty rows list leads to the exchange confirmation popup, and any rows lead
        // straight to the coupon link.
        if (integralCheckRes.rows.isNullOrEmpty()) {
            showIntegralPopup()
        } else {
            homeProduct?.coupon_share_url?.let { intentOther(it, "") }
        }
    }

    // 积分抵值
    private var pop_integral_num: TextView? = null
    //积分优惠券提示
    private var pop_integral_tip: TextView? = null
    //关闭按钮
    private var pop_integral_close: TextView? = null
    // These popup views are looked up again each time showIntegralPopup builds a new popup.
    private var btnSave: Button? = null


    private var integralPopupWindow: BackgroundDarkPopupWindow? = null

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {}

    override fun setIntegralChange(isOk: Boolean) {
        if (isOk) {
            // After a successful points exchange, the coupon share URL opens with an empty
            // productId, so intentTB takes its URL path.
            homeProduct?.coupon_share_url?.let { intentOther(it, "") }
        }
    }


    // Every tap first requires a non-empty token and otherwise opens LoginActivity with a fade;
    // only then does the view id choose the action.
    private val onClickListener = View.OnClickListener { v ->
        if (token.isNullOrEmpty()) {
            showError("请登录后操作")
            Intent(this@ProductDetailActivity, LoginActivity::class.java).run {
                startActivity(this)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            return@OnClickListener
        }

        when (v.id) {
            R.id.rl_coupon -> {
                homeProduct?.productUId?.let { mPresenter?.integralCheck(it) }
            }
            R.id.bt_zk_price -> {
                homeProduct?.productUId?.let { mPresenter?.integralCheck(it) }
            }
            // The original-price button opens item_url with the productId, so the "tb" platform
            // opens the detail page by id whenever productId is present.
            R.id.bt_sale_price -> homeProduct?.item_url?.let { intentOther(it, homeProduct?.productId) }
            R.id.bt_collect -> {
                if (isCollected) {
                    homeProduct?.productUId?.let { mPresenter?.cancelCollectProduct(it) }
                } else {
                    homeProduct?.productUId?.let { mPresenter?.addCollectProduct(it, "") }
                }
            }
        }
    }

    // Only platformId "tb" and "jd" are dispatched; for "pdd", any other value or a null product,
    // nothing happens.
    fun intentOther(url: String, productId: String?) {
        when (homeProduct?.platformId) {
            "tb" -> {
                intentTB(url, productId ?: "")

            }
            "jd" -> {
                intentJD(url)
            }
        }
    }

    // The status callbacks from openAppWebViewPage are posted to this main-looper handler, so
    // logging and showDefaultMsg run on the UI thread.
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    fun intentJD(url: String) {
        val keplerAttachParameter = KeplerAttachParameter()
        val keplerWebViewService = KeplerApiManager.getWebViewService()
        keplerWebViewService.openAppWebViewPage(this, url, keplerAttachParameter, object : OpenAppAction {
            override fun onStatus(status: Int, url: String?) {
                mHandler.post(Runnable {
                    when (status) {
                        0 -> {
                            // 京东app唤起成功
                            Logger.d("呼京东成功")
                        }
                        2 -> {
                            // 协议错误
                            Logger.d("协议错误")
                        }
                        3 -> {
                            // 京东app未安装
                            Logger.d("未安装京东")
                            // Of the handled statuses, only 3 shows a message to the user; the
                            // others are just logged.
                            showDefaultMsg("请安装京东App后操作")
                        }
                        4 -> {
                            // 失败,不在白名单内
                            Logger.d("不在白名单")
                        }
                        -1100 -> {
                            // 网络异常
                            Logger.d("网络异常")
                        }
                        else -> {
                            // 未知异常
                        }
                    }
                })
            }
        })
    }

    fun intentTB(url: String, productId: String) {

        Logger.d("AlibcLogger url= $url")
        Logger.d("productId = $productId")

        // A URL that does not start with "http", such as a protocol-relative one beginning with
        // "//", gets "https:" prepended before it is used in the URL path.
        val mUrl = if (!url.startsWith("http")) {
            "https:$url"
        } else {
            url
        }
        val alibcShowParams = AlibcShowParams()
        alibcShowParams.openType = OpenType.Auto
        alibcShowParams.clientType = "taobao"
        alibcShowParams.backUrl = "alisdk://"
        alibcShowParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD
        val exParams = HashMap<String, String>()
        val alibcTaokeParams = AlibcTaokeParams("", "", "")
        alibcTaokeParams.extraParams = exParams
        val trackParam = HashMap<String, String>()
        // With a product id, the detail page opens by id under the "detail" biz code with empty
        // taoke params. Without one, the taoke params get pid, adzoneid and an app key extra, and
        // the page opens from mUrl.
        if (productId.isNotEmpty()) {
            val detailPage = AlibcDetailPage(productId)
            AlibcTrade.openByBizCode(this, detailPage, null, WebViewClient(), WebChromeClient(), "detail", alibcShowParams, alibcTaokeParams, trackParam, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String?) {
                    Logger.d("code=$code, msg=$msg")
                }

                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                    // 跳转成功
                    Logger.d("open detail page success")
                }
            })
        } else {
            alibcTaokeParams.pid = "YOUR_TAOKE_PID"
            alibcTaokeParams.adzoneid = "YOUR_ADZONE_ID"
            alibcTaokeParams.extraParams?.set("taokeAppkey", "YOUR_TAOKE_APPKEY")
            AlibcTrade.openByUrl(this, "", mUrl, null, WebViewClient(), WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParam, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String?) {
                    Logger.d("AlibcLogger code=$code, msg=$msg")
                    // Only failure code -1 shows the SDK's message to the user; every other
                    // failure is just logged.
                    if (code == -1) {
                        msg?.let { showMsg(it) }
                    }
                }

                override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {
                    // 成功
                    Logger.d("AlibcLogger request success")
                }
            })
        }
    }


    private fun showIntegralPopup() {
        // Returns while a popup is still showing, so repeated taps cannot stack popups; the
        // dismiss listener below clears the field so the next call builds a new one.
        if (integralPopupWindow != null && integralPopupWindow!!.isShowing) return
        var contentView = LayoutInflater.from(this).inflate(R.layout.popup_integral, null)

        this.pop_integral_num = contentView.findViewById(R.id.pop_integral_num)
        this.pop_integral_tip = contentView.findViewById(R.id.pop_integral_tip)
        this.pop_integral_close = contentView.findViewById(R.id.pop_integral_close)
        this.btnSave = contentView.findViewById(R.id.btn_save)
        val couponAmount = homeProduct?.coupon_amount
        // The coupon amount string appears both in the tip sentence and as the large number, and a
        // null product shows the text "null".
        pop_integral_tip?.text = "确定用积分兑换 $couponAmount 元现金券吗？兑换后请尽快使用，以免过期"
        pop_integral_num?.text = couponAmount

        btnSave?.setOnClickListener {
            // The popup is dismissed before integralChange runs, and the result comes back through
            // setIntegralChange, which opens the coupon link when it succeeds.
            integralPopupWindow?.dismiss()
            homeProduct?.productUId?.let { it1 -> mPresenter?.integralChange(it1) }

        }

        pop_integral_close?.setOnClickListener {
            integralPopupWindow?.dismiss()
        }


        integralPopupWindow = BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).run {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            this.isFocusable = true
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@ProductDetailActivity, R.color.transparent)))
            animationStyle = android.R.style.Animation_Dialog
            setDarkColor(Color.parseColor("#a0000000"))
            resetDarkPosition()
            darkFillScreen()
            setOutsideTouchable(false)
            // The popup is centred on screen, and iv_back serves only as the view that supplies
            // the window; the dark background fills the whole screen and outside touches do not
            // close the popup.
            showAtLocation(iv_back, Gravity.CENTER, 0, 0)
            setOnDismissListener { integralPopupWindow = null }
            this
        }
    }

    // millisInFuture 总时长，countDownInterval 间隔时长
    private inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        //计时完毕时触发
        override fun onFinish() {}

        //计时过程显示
        override fun onTick(millisUntilFinished: Long) {

            // The index wraps after 49, so the toasts cycle through names[0] to names[49] in
            // order.
            if (index > 49) {
                index = 0
            }
            // This guard stops toasts when names were never filled, for example after onResume
            // restarts the timer for a product that failed the condition in initView.
            if (names.isNotEmpty() && names[0].isNotEmpty()) {
                BuyToast(applicationContext, "恭喜 " + names[index] + " 下单成功，省了 " + homeProduct?.coupon_amount + " 元", 100).show()
            }
            // Advances after every tick, even one with no toast, so the next tick shows the next
            // name.
            index = index.plus(1)
        }
    }
}
