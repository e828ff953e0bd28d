/*
 * Shows a product detail screen where the user can buy, collect or share the product. The product
 * comes either as a HomeProduct in the intent extras or, when that is absent, is fetched by an id
 * parsed from the stored identifier; setProducts then stores the result and runs initView again.
 * initView fills prices, sales and banner from the HomeProduct and asks the presenter for details,
 * which setProductDetail overlays with the first FactoryProduct spec. Sharing runs from the popup
 * to presenter.requestShareImg, then setShareImg, a Glide bitmap and sendToWX, with the popup's
 * shareType becoming the WeChat scene. A countdown timer, started in initView and paused across
 * onStop/onResume, shows BuyToast messages built from generated names every five seconds.
 */
package com.quarevel.yx.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quarevel.yx.R
import com.quarevel.yx.adapter.ProductImgsAdapter
import com.quarevel.yx.base.BaseMvpActivity
import com.quarevel.yx.mvp.contract.ProductDetailContract
import com.quarevel.yx.mvp.model.bean.FactoryProduct
import com.quarevel.yx.mvp.model.bean.FactoryProductDetailRes
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.mvp.model.bean.HomeProductResponseBody
import com.quarevel.yx.mvp.model.bean.IntegralCheckRes
import com.quarevel.yx.mvp.presenter.ProductDetailPresenter
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.quarevel.yx.utils.Preference
import com.quarevel.yx.utils.RandomName
import com.quarevel.yx.utils.ShareImg
import com.quarevel.yx.utils.SpanUtils
import com.quarevel.yx.widget.BackgroundDarkPopupWindow
import com.quarevel.yx.widget.BuyToast
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_factory_detail.*

class FactoryDetailActivity : BaseMvpActivity<ProductDetailContract.View, ProductDetailContract.Presenter>(),
ProductDetailContract.View {

    // Read and written through Preference under key "token" with an empty default; an empty value
    // makes the buy button send the user to LoginActivity, and tokenInvalid resets it.
    private var token: String by Preference("token", "")

    /**
     * 会话 identifier
     */
    private var identifier: String by Preference("identifier_key", "")

    // Cleared together with token and username in tokenInvalid.
    private var customerId: String by Preference("customer_id", "")

    private var username: String by Preference("username", "")


    // Set in onStop so onResume knows to restart the countdown timer; reset once that restart
    // happens.
    var isStop = false
    // Created on first use; each banner page loads its URL into its ImageView through ImageLoader,
    // and both initView and setProductDetail reuse this one instance.
    private val bannerAdapter: BGABanner.Adapter<ImageView, String> by lazy {
        object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner, view: ImageView, url: String?, position: Int) {
                ImageLoader.load(this@FactoryDetailActivity, url, view)
            }
        }
    }


    override fun attachLayoutRes(): Int = R.layout.activity_factory_detail
    // Non-null only while the share popup exists; the dismiss listener nulls it so the next share
    // tap builds a new popup.
    private  var sharePopupWindow: BackgroundDarkPopupWindow? = null
    private var btLine: LinearLayout? = null
    private var btFriend: LinearLayout? = null
    private var btCancel: LinearLayout? = null
    // Decides whether the collect button adds or cancels; it changes only in the presenter
    // callbacks, never directly on the tap.
    var isCollected: Boolean = false
    var homeProduct: HomeProduct? = null


    // Detail image URLs; reassigned to a new list whenever images are parsed, so the adapter must
    // be handed each new list through replaceData.
    var imgs: MutableList<String> = mutableListOf()
    private val productImgsAdapter: ProductImgsAdapter by lazy { ProductImgsAdapter(this, imgs) }
    // First spec from setProductDetail; stays null until that result arrives, and the buy intents
    // then carry a null factoryProduct.
    var factoryProduct: FactoryProduct? = null
    var specs: MutableList<FactoryProduct> = mutableListOf()
    // Text before the yen sign in the identifier's second part; stays empty when the product came
    // from the intent extras, and is passed to both order screens.
    var tgcid: String =""
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    // 80 generated names fill this array, but onTick wraps index past 49 back to 0, so only the
    // first 50 are ever shown; until filled, every slot is empty and onTick shows nothing.
    var names= Array<String>(80) { "" }

    private var wxApi: IWXAPI? = null

    // Reads the HomeProduct extra, which may still be null when extras exist, and creates the
    // WeChat API handle that sendToWX later uses.
    override fun initData() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            homeProduct = bundle!!.getSerializable("HomeProduct") as HomeProduct?

        }
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)

    }

    override fun initView() {
        super.initView()
        iv_back.setOnClickListener { finish() }
        //购买按钮的点击
        bt_buy.setOnClickListener(onClickListener)
        //分享按钮
        iv_share.setOnClickListener(onClickListener)
        //喜欢按钮
        bt_collect.setOnClickListener(onClickListener)


        banner_product?.setDelegate(bannerDelegate)

        linearLayoutManager.isSmoothScrollbarEnabled = true
        recyclerView_imgs.setHasFixedSize(true)

        with(recyclerView_imgs) {
            layoutManager = linearLayoutManager
            adapter=productImgsAdapter
        }

        // With a HomeProduct the screen is filled from it directly; otherwise the product is
        // fetched and setProducts calls this method again, which then takes this branch.
        if (homeProduct != null) {
            if(homeProduct?.small_images!=null){
                // small_images is comma-separated, so "a.jpg,b.jpg" gives two detail images.
                imgs= homeProduct?.small_images?.split(",")?.toMutableList()!!
                Logger.d("imgs.size = "+imgs+"?.size ")
                productImgsAdapter.replaceData(imgs)
            }

            //折扣价格
            var dsj_price: Double? = homeProduct?.dsj_price
            // Formatted with two decimals, so 12.5 shows as ￥12.50.
            tv_zk_price.text = "￥"+String.format("%.2f",dsj_price)
            bt_buy.text="￥"+ String.format("%.2f",dsj_price)+ "\n"+"立即抢购"

            //销量
            if ((homeProduct?.volume ?: 0) < 10000) {
                tv_sale_num.text="已售"+ homeProduct?.volume
            }else{
                val volume: Float? = homeProduct?.volume?.toFloat()?.div(10000)
                tv_sale_num.text="已售"+ String.format("%.1f",volume) + "万"
            }

            tv_title.text = homeProduct?.productName

            tv_coupon_amount.text = "￥"+homeProduct?.coupon_amount

            //挂牌价
            when (homeProduct?.platformId) {
                "pdd" -> {
                    tv_sale_price.text = "拼多多价￥" + String.format("%.2f",homeProduct?.zk_final_price)
                    bt_sale_price.text = String.format("%.2f",homeProduct?.zk_final_price)+ "\n"+"去拼多多原价购买"
                }
                "tb" -> {
                    if (homeProduct != null && homeProduct!!.user_type == 1) {
                        tv_sale_price.text = "天猫价￥" + String.format("%.2f",homeProduct?.zk_final_price)
                        bt_sale_price.text = String.format("%.2f",homeProduct?.zk_final_price)+ "\n"+"去天猫原价购买"
                    }else{
                        tv_sale_price.text = "淘宝价￥" + String.format("%.2f",homeProduct?.zk_final_price)
                        bt_sale_price.text = String.format("%.2f",homeProduct?.zk_final_price)+ "\n"+"去淘宝原价购买"
                    }
                }
                "jd" -> {
                    tv_sale_price.text = "京东价￥" + String.format("%.2f",homeProduct?.zk_final_price)
                    bt_sale_price.text = String.format("%.2f",homeProduct?.zk_final_price)+ "\n"+"去京东原价购买"
                }
                else -> {

                    tv_sale_price.text = "市场价￥" + String.format("%.2f",homeProduct?.zk_final_price)
                    bt_sale_price.text = String.format("%.2f",homeProduct?.zk_final_price)+ "\n"+"原价购买"
                }
            }
            //中划线
            tv_sale_price.paint.flags = tv_sale_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG


        var listBanners: MutableList<String> = mutableListOf()
        val listTips = ArrayList<String>()
        // pict_url is also comma-separated; each part goes through CommonUtil.getImageUrl before
        // reaching the banner.
        val small_images = homeProduct?.pict_url?.split(",")?.toMutableList() ?: mutableListOf()

        small_images.forEach {
            listBanners.add(CommonUtil.getImageUrl(it))
        }

        // One empty tip is supplied whatever the number of images.
        listTips.add("")

        // Auto-play is on only with more than one image, so a single picture stays still.
        banner_product?.setAutoPlayAble(listBanners.size > 1)
        banner_product?.setData(listBanners, listTips)
        banner_product?.setAdapter(bannerAdapter)

        //得到产品的详情
        homeProduct?.productId?.let { mPresenter?.getProductDetail(it) }

        } else {
            // 通过 identifier 获取商品信息
            if (identifier.isNullOrEmpty())
                // Without a stored identifier there is nothing to load and the screen stays
                // unfilled.
                return

            // The identifier must contain '&' and, after it, a yen sign (U+00A5); the first part
            // minus its first character is the product id, so "X123&abc¥rest" gives productId
            // "123" and tgcid "abc".
            val productId = identifier.split("&")[0].substring(1)

            val secondPart = identifier.split("&")[1]
            val yenIndex = secondPart.indexOf("\u00a5")
            tgcid = secondPart.substring(0, yenIndex)
            // Its result arrives in setProducts.
            mPresenter?.getProduct(productId)


        }

        try {
            // The double-bang reads throw when the product or either value is null, and the empty
            // catch then skips the messages; otherwise they start only for a price under 550 with
            // volume over 300.
            if (homeProduct?.dsj_price!! < 550 && homeProduct?.volume!!>300) { //模拟消息

                runOnUiThread{
                    var i = 0
                    while (i < names.size) {
                        names[i] = RandomName.getRandomJianHan(2) + "***"
                        i++
                    }
                    var length: Int = names.size
                    var j = 0
                    while (j < length) {
                        val name = names[j]
                        Logger.d("name = $name")
                        j++
                    }
                    // Starting index at 80 makes the first tick wrap it to 0.
                    index = names.size
                    cdt.start()

                }

            }


        }catch (e: Exception){


        }

    }

    var index: Int=0
    // Cancelling here stops the toasts while the screen is hidden; isStop lets onResume start the
    // timer again, which begins the full five-hour countdown anew.
    override fun onStop() {
        super.onStop()
        isStop = true
        cdt.cancel()

    }
    override fun onResume() {
        super.onResume()

        if (isStop) {
            isStop = false
            cdt.start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clearing the stored identifier keeps a later launch without extras from reloading this
        // product.
        identifier = ""
    }

   // Each tick, five seconds apart for up to five hours, shows one BuyToast for names[index] and
   // advances index through 0..49.
   private inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            if (index > 49) {
                index = 0
            }
            // Skips the toast while names are still empty, as they are when initView never filled
            // them.
            if (names.isNotEmpty() && names[0].isNotEmpty()) {
                // A coupon_amount above 0 is named in the message; otherwise the special-price
                // wording is used.
                if (homeProduct?.coupon_amount!!.toDouble() > 0) {
                    val buyToast = BuyToast(applicationContext, "恭喜 ${names[index]} 下单成功，省了 ${homeProduct?.coupon_amount} 元", 100)
                    buyToast.show()
                } else {
                    val buyToast = BuyToast(applicationContext, "恭喜 ${names[index]} 下单成功，享受了特惠价格", 100)
                    buyToast.show()
                }
            }
            index++
        }

        override fun onFinish() {


        }
    }

    // Five hours with a tick every five seconds gives about 3600 ticks; created with the activity
    // so onStop and onResume can always reach it.
    private val cdt = MyCountDownTimer(5 * 60 * 60 * 1000L,5L * 1000L)


    // Any returned row means the product is collected; only then is the icon switched, so an empty
    // result leaves the default icon.
    override fun showCollectListProduct(homeProductResponseBody: HomeProductResponseBody) {
        isCollected = homeProductResponseBody.rows.isNotEmpty()
        if (isCollected) {
            var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_like)
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            bt_collect.setCompoundDrawables(null, drawable, null, null);
        }
    }

    // An empty result closes the screen after a message; otherwise the first row becomes
    // homeProduct and initView runs again, now taking its HomeProduct branch and requesting the
    // details.
    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {
        if (baseListResponseBody.rows.isNullOrEmpty()) {
            showMsg("商品已下架，请购买别的商品")
            finish()
        } else {
            homeProduct = baseListResponseBody.rows[0]
            initView()
        }
    }

    override fun createPresenter(): ProductDetailContract.Presenter {
       return ProductDetailPresenter()
    }


    private val bannerDelegate = object : BGABanner.Delegate<ImageView, String> {
        override fun onBannerItemClick(
            banner: BGABanner,
            view: ImageView,
            model: String?,
            position: Int
        ) {

        }
    }

    // Shared by the buy, share and collect buttons and dispatched on view id.
    private val onClickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.bt_buy -> {

               // Without a token the user is sent to login and no order screen opens.
               if (token.isNullOrEmpty()) {
                   showError("请登录后购买")
                   val intent=Intent(this, LoginActivity::class.java)
                   startActivity(intent)
                   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                   return@OnClickListener
               }

                // Products of platform "bdgx" go to SubmitLocalOrderActivity, others to
                // SubmitOrderActivity; both receive the same three extras.
                if(homeProduct?.platformId== "bdgx"){
                    var intent=Intent(this,SubmitLocalOrderActivity::class.java)
                    intent.putExtra("factoryProduct",factoryProduct)
                    intent.putExtra("homeProduct",homeProduct)
                    intent.putExtra("tgcid",tgcid)
                    startActivity(intent)

                }else{
                    var intent=Intent(this,SubmitOrderActivity::class.java)
                    intent.putExtra("factoryProduct",factoryProduct)
                    intent.putExtra("homeProduct",homeProduct)
                    intent.putExtra("tgcid",tgcid)
                    startActivity(intent)
                }




            }
            R.id.iv_share -> {
                showSharePopupWindow()


            }
            R.id.bt_collect -> {
               //点击收藏
                if (isCollected) {

                    this.homeProduct?.productUId?.let { it1 ->

                        mPresenter?.cancelCollectProduct(it1) }
                } else {

                    this.homeProduct?.productUId?.let { it1 ->
                        mPresenter?.addCollectProduct(it1,"") }

                }
            }
        }
    }

    private fun showSharePopupWindow() {
        // A second tap while the popup is showing does nothing.
        if (sharePopupWindow != null && sharePopupWindow!!.isShowing) {
            return
        }
        val inflater = LayoutInflater.from(this)
        val ll: View = inflater.inflate(R.layout.popup_share, null)
        btLine = ll.findViewById<LinearLayout>(R.id.bt_line)
        btFriend = ll.findViewById<LinearLayout>(R.id.bt_friend)
        btCancel = ll.findViewById<LinearLayout>(R.id.bt_cancel)

        //朋友圈
        if (btLine != null) {
            btLine!!.setOnClickListener {
                // The scene is recorded before the request because sendToWX reads it only once the
                // image arrives.
                shareType = 1
                this.homeProduct?.productUId?.let { it1 -> mPresenter?.requestShareImg(it1) }
                sharePopupWindow?.dismiss()
            }
        }


        if (btFriend != null) {
            btFriend!!.setOnClickListener {
                //微信好友

                shareType = 0
                this.homeProduct?.productUId?.let { it1 -> mPresenter?.requestShareImg(it1) }
                sharePopupWindow?.dismiss()
            }
        }


        if (btCancel != null) {
            btCancel!!.setOnClickListener {
                sharePopupWindow?.dismiss()
            }
        }

        sharePopupWindow = BackgroundDarkPopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        sharePopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        sharePopupWindow!!.isFocusable = true
        sharePopupWindow!!.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
        )

        sharePopupWindow!!.animationStyle = android.R.style.Animation_Dialog
        sharePopupWindow!!.setDarkColor(Color.parseColor("#a0000000"))
        sharePopupWindow!!.resetDarkPosition()
        sharePopupWindow!!.darkFillScreen()
        sharePopupWindow!!.isOutsideTouchable = false
        sharePopupWindow!!.showAsDropDown(findViewById(R.id.iv_share))
        // Dropping the reference lets the next tap inflate a fresh popup.
        sharePopupWindow!!.setOnDismissListener {
            sharePopupWindow = null

        }
    }

    // Loads the returned image as a bitmap through Glide on the main thread and forwards it to
    // sendToWX once ready.
    override fun setShareImg(img: String) {

        runOnUiThread{
            Glide.with(this@FactoryDetailActivity).asBitmap().load(CommonUtil.getImageUrl(img))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        sendToWX(resource)
                    }
                })
        }
    }
    // Sends the full bitmap as the message image with a scaled thumbnail to the scene stored in
    // shareType.
    internal fun sendToWX(bmp: Bitmap) {
        val imgObj = WXImageObject(bmp)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // A 150×150 copy is made to serve as the message thumbnail; a 150×150 image is its own
        // thumbnail and stays with the image library.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        msg.thumbData = ShareImg.bmpToByteArray(thumbBmp, thumbBmp !== bmp)

        val req = SendMessageToWX.Req()
        // buildTransaction("img") yields "img" followed by the current time in milliseconds,
        // giving each request its own transaction id.
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene =shareType

        wxApi?.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    private var shareType = 0 // 0 单聊， 1朋友圈
    // Asks whether this product is in the collection; the answer lands in showCollectListProduct,
    // and nothing is sent when homeProduct or its productUId is null.
    override fun start() {
        this.homeProduct?.productUId?.let { it1 -> mPresenter?.collectListProduct(it1) }
    }

    // Replaces the detail images, spec name, prices and banner with those of the first spec; an
    // absent or empty row list leaves the screen as initView set it.
    override fun setProductDetail(factoryProductDetailRes: FactoryProductDetailRes){

        if (factoryProductDetailRes.rows!= null) {
            specs = factoryProductDetailRes.rows as MutableList<FactoryProduct>
        }

        if (specs.size>0) {
            factoryProduct = specs.get(0)

                // content holds the spec's comma-separated detail image URLs.
                imgs= factoryProduct?.content?.split(",")?.toMutableList()!!
                Logger.d("imgs.size = "+imgs+"?.size ")
                productImgsAdapter.replaceData(imgs)

                tv_space.text=factoryProduct?.specsName

            //折扣价格
            var dsj_price: Double? = factoryProduct?.price
            tv_zk_price.text = "￥"+String.format("%.2f",dsj_price)
            bt_buy.text="￥"+ String.format("%.2f",dsj_price)+ "\n"+"立即抢购"


            //销量
            if ((homeProduct?.volume ?: 0) < 10000) {
                tv_sale_num.text="已售"+ homeProduct?.volume
            }else{
                val volume: Float? = homeProduct?.volume?.toFloat()?.div(10000)
                tv_sale_num.text="已售"+ String.format("%.1f",volume) + "万"
            }

            tv_title.text = homeProduct?.productName

            //挂牌价

            if (factoryProduct?.integral!!>0) {
                // Shown only for a positive integral, as cash price plus integral count in green;
                // otherwise tv_jf_price keeps its layout text.
                tv_jf_price.text = SpanUtils()
                    .append("积分购:￥" + factoryProduct?.integralPrice)
                    .append("+" + factoryProduct?.integral + "积分")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.Green))
                    .create()
            }


            // The market price always uses the generic label here, replacing any platform label
            // set in initView.
            tv_sale_price.text = "市场价￥" + String.format("%.2f",factoryProduct?.originalPrice)
            bt_sale_price.text = String.format("%.2f",factoryProduct?.originalPrice)+ "\n"+"原价购买"

            //中划线
            tv_sale_price.paint.flags = tv_sale_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            var listBanners: MutableList<String> = mutableListOf()
            val listTips = ArrayList<String>()
            val small_images = factoryProduct?.pictureUrl?.split(",")?.toMutableList()!!

            small_images.forEach {
                listBanners.add(CommonUtil.getImageUrl(it))
            }

            listTips.add("")

            banner_product?.setAutoPlayAble(listBanners.size > 1)
            banner_product?.setData(listBanners, listTips)
            banner_product?.setAdapter(bannerAdapter)



        }
    }

    // Clears the stored login so the next buy tap goes to login.
    override fun tokenInvalid() {
        token=""
        username=""
        customerId=""
    }
    // On success marks the product collected and swaps in the filled icon; a failure leaves state
    // and icon unchanged.
    override fun showCollectSuccess(success: Boolean)
    {
        if (success) {
        isCollected = true
        var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_like)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        bt_collect.setCompoundDrawables(null, drawable, null, null);

    } }

    // Mirrors showCollectSuccess, switching back to the unfilled icon.
    override fun showCancelCollectSuccess( success: Boolean) {
        if (success) {
        isCollected = false
        var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_like_not)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        bt_collect.setCompoundDrawables(null, drawable, null, null);

    } }

    // Left empty, so integral check results change nothing on this screen.
    override fun setIntegralCheck(integralCheckRes: IntegralCheckRes) {
    }

    override fun setIntegralChange(isOk: Boolean) {
    }
}
