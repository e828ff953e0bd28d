/*
 * Shows a detail screen for a VIP product that can be claimed for free. initData takes a
 * HomeProduct from the launching intent, and initView then fills the page in one of two ways. If
 * the product carries small_images, the views are filled straight from it and no request is made.
 * Otherwise the presenter is asked for details by productId, and setProductDetail fills the page
 * from the first returned spec. That second path also reads HomeProduct for the title, sales count
 * and platform price. The buy button only shows a prompt and closes the screen.
 */
package com.quarevel.yx.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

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
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_factory_detail.*

class VipGoodsDetailActivity: BaseMvpActivity<ProductDetailContract.View, ProductDetailContract.Presenter>(), ProductDetailContract.View {
    private var token:String by Preference("token", "")
    private var customerId:String by Preference("customer_id", "")
    var factoryProduct: FactoryProduct? = null
    var homeProduct: HomeProduct? = null
    // Detail image list shown in the vertical list; reassigned from comma-separated strings once
    // data arrives, then pushed into productImgsAdapter with replaceData.
    var imgs:List<String> =ArrayList()
    // Spec rows from the detail response; only the first element is displayed.
    var specs:MutableList<FactoryProduct> =ArrayList()

    // Binds each banner slot by loading its URL string into the slot's ImageView.
    private val bannerAdapter by lazy {
        BGABanner.Adapter<ImageView, String> { _, itemView, model, _ ->
            ImageLoader.load(this@VipGoodsDetailActivity, model, itemView)
        }
    }

    // Built lazily with whatever imgs holds on first access; later lists reach it only through
    // replaceData, not by reassigning imgs.
    private val productImgsAdapter by lazy {
        ProductImgsAdapter(this, imgs)
    }
    private val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    // Collection, share, integral and token callbacks from the contract are required by the
    // interface but do nothing on this screen.
    override fun showCancelCollectSuccess(success: Boolean) {
    }

    override fun showCollectListProduct(homeProductResponseBody: HomeProductResponseBody) {
    }

    override fun start() {
    }

    override fun showCollectSuccess(success: Boolean) {

    }

    override fun createPresenter(): ProductDetailContract.Presenter =
            ProductDetailPresenter()

    // Stores the serialized HomeProduct extra; with no extras, homeProduct stays null and initView
    // makes no request.
    override fun initData() {
        intent.extras?.let {
            homeProduct = it.getSerializable("HomeProduct") as HomeProduct?
        }
    }

    // Reads homeProduct, so it depends on initData having stored it before this runs.
    override fun initView() {
        super.initView()
        iv_share.visibility = View.GONE
        iv_back.setOnClickListener { finish() }
        bt_buy.setOnClickListener(onClickListener)
        banner_product?.setDelegate(bannerDelegate)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        recyclerView_imgs.setHasFixedSize(true)
        recyclerView_imgs.apply {
            layoutManager = this@VipGoodsDetailActivity.linearLayoutManager
            adapter = productImgsAdapter
        }
        // The local path is taken only when small_images is present; otherwise control falls
        // through to the network request below.
        if(homeProduct != null && homeProduct?.small_images != null){
            // Comma-separated URLs become list entries, e.g. "a.jpg,b.jpg" gives two images.
            imgs = homeProduct?.small_images?.split(",")?.toMutableList()!!
            Logger.d("imgs.size = ${imgs}?.size ")
            productImgsAdapter.replaceData(imgs)

            // Two-decimal formatting, e.g. 9.5 shows as ￥9.50.
            tv_zk_price.text = "￥${"%.2f".format(homeProduct?.dsj_price)}"
            bt_buy.text = "立即免费领取"
            // A missing volume counts as 0 here, so it takes the plain branch.
            if ((homeProduct?.volume ?: 0) < 10000) {
                tv_sale_num.text = "已售${homeProduct?.volume}"
            } else {
                // Volumes of 10000 or more are shown in units of ten thousand with one decimal,
                // e.g. 12345 becomes 1.2345 and displays as 已售1.2万.
                val x = homeProduct?.volume?.div(10000.0f)
                tv_sale_num.text = "已售${"%.1f".format(x)}万"
            }
            tv_title.text = homeProduct?.productName
            tv_coupon_amount.text = "￥${homeProduct?.coupon_amount}"
            // Falls back to a default hint when the product has no coupon text.
            tv_coupon_det.text = homeProduct?.coupon_info ?: "点击“去领券”查看优惠详情"
            // platformId picks the store label for the struck-through original price; "tb" splits
            // further on user_type, where 1 selects the Tmall wording and any other value the
            // Taobao wording.
            when (homeProduct?.platformId) {
                "tb" -> {
                    if (homeProduct?.user_type == 1) {
                        tv_sale_price.text = "天猫价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                        bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去天猫原价购买"
                    } else {
                        tv_sale_price.text = "淘宝价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                        bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去淘宝原价购买"
                    }
                }
                "jd" -> {
                    tv_sale_price.text = "京东价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                    bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去京东原价购买"
                }
                "pdd" -> {
                    tv_sale_price.text = "拼多多价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                    bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去拼多多原价购买"
                }
                else -> {
                    tv_sale_price.text = "市场价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                    bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n原价购买"
                }
            }

            //原价加删除线
            tv_sale_price.paint.flags = tv_sale_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // Local list that shadows the imgs field; it holds banner pictures, kept apart from
            // the detail image list.
            val imgs:MutableList<String> = ArrayList()
            val titles:MutableList<String> = ArrayList()
            for(s in this.homeProduct?.pict_url?.split(",")?.toMutableList() ?: mutableListOf()){
                imgs.add(CommonUtil.getImageUrl(s))
            }
            titles.add("")
            // Auto-play turns on only when there are at least two banner images.
            banner_product?.setAutoPlayAble(imgs.size > 1)
            banner_product?.setData(imgs, titles)
            banner_product?.setAdapter(bannerAdapter)
            // Ends here so the detail request below is not sent when the data is already present.
            return
        }
        homeProduct?.apply {
            // A null productId returns from initView without a request, leaving the detail views
            // unfilled.
            mPresenter?.getProductDetail(productId ?: return)
        }
    }

    // Presenter callback for the detail request; replaces specs with the response rows when they
    // are non-null.
    override fun setProductDetail(factoryProductDetailRes: FactoryProductDetailRes) {
        factoryProductDetailRes.rows?.let {
            specs = it as MutableList<FactoryProduct>
        }
        // With no rows, nothing on screen changes.
        if(specs.size > 0){
            factoryProduct = specs[0]
            // The spec's content field supplies the detail images, split on commas like
            // small_images.
            imgs = factoryProduct?.content?.split(",")?.toMutableList()!!
            Logger.d("imgs.size = ${imgs}?.size ")
            productImgsAdapter.replaceData(imgs)
            // Spec name and price come from the spec, while title, volume and platform price still
            // come from homeProduct.
            tv_space.text = factoryProduct?.specsName
            tv_zk_price.text = "￥${"%.2f".format(factoryProduct?.price)}"
            bt_buy.text = "立即免费领取"
            if ((homeProduct?.volume ?: 0) < 10000) {
                tv_sale_num.text = "已售${homeProduct?.volume}"
            } else {
                val x = homeProduct?.volume?.div(10000.0f)
                tv_sale_num.text = "已售${"%.1f".format(x)}万"
            }
            tv_title.text = homeProduct?.productName
            when (homeProduct?.platformId) {
                "tb" -> {
                    if (homeProduct?.user_type == 1) {
                        tv_sale_price.text = "天猫价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                        bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去天猫原价购买"
                    } else {
                        tv_sale_price.text = "淘宝价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                        bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去淘宝原价购买"
                    }
                }
                "jd" -> {
                    tv_sale_price.text = "京东价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                    bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去京东原价购买"
                }
                "pdd" -> {
                    tv_sale_price.text = "拼多多价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                    bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n去拼多多原价购买"
                }
                else -> {
                    tv_sale_price.text = "市场价￥${"%.2f".format(homeProduct?.zk_final_price)}"
                    bt_sale_price.text = "${"%.2f".format(homeProduct?.zk_final_price)}\n原价购买"
                }
            }

            //原价加删除线
            tv_sale_price.paint.flags = tv_sale_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            val imgs:MutableList<String> = ArrayList()
            val titles:MutableList<String> = ArrayList()
            // Banner pictures come from the spec's pictureUrl, each passed through
            // CommonUtil.getImageUrl.
            for(s in factoryProduct?.pictureUrl?.split(",")?.toMutableList()!!){
                imgs.add(CommonUtil.getImageUrl(s))
            }
            titles.add("")
            banner_product?.setAutoPlayAble(imgs.size > 1)
            banner_product?.setData(imgs, titles)
            banner_product?.setAdapter(bannerAdapter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setShareImg(img: String) {

    }

    // Banner item clicks are accepted but trigger nothing.
    private val bannerDelegate = BGABanner.Delegate<ImageView, String> { _, _, _, _ -> }

    // Shared click handler that dispatches on view id; only bt_buy has an action.
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.bt_buy -> {
                // Buying is not done here; the user is told to become a member, and the screen
                // closes.
                showMsg("立即开通会员即可免费领取")
                finish()
            }
            else -> {

            }
        }
    }

    override fun setProducts(baseListResponseBody: HomeProductResponseBody) {

    }

    override fun setIntegralCheck(integralCheckRes: IntegralCheckRes) {

    }

    override fun setIntegralChange(isOk: Boolean) {

    }

    // Reuses the factory detail layout, so every view referenced above comes from
    // activity_factory_detail.
    override fun attachLayoutRes(): Int = R.layout.activity_factory_detail
    override fun tokenInvalid() {
    }
}
