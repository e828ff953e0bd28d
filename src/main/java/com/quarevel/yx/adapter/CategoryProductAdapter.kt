/*
 * Binds a HomeProduct to a category product row: title, shop name (blank when null), selling price
 * to two decimals, a sold count, a thumbnail, a coupon tag, and a struck-through reference price
 * whose label depends on the platform. Every view touched is set in both branches of each choice,
 * so a row recycled by the list keeps nothing from its previous item. The only state held is the
 * context, which gates image loading.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class CategoryProductAdapter(private val context: Context?, datas:List<HomeProduct>) :
    BaseQuickAdapter<HomeProduct, BaseViewHolder>(R.layout.item_category_products,datas) {
    override fun convert(helper: BaseViewHolder?, item: HomeProduct?) {
        if (item != null && helper!=null){
            helper.setText(R.id.tv_product_title,item.productName)
                .setText(R.id.tv_product_chapterName,item.shop_title?:"")
                .setText(R.id.tv_product_price,"" + String.format("%.2f",  item.dsj_price))
            // Counts under 10000 print as they are. Larger ones are divided by 10000 and shown
            // with one decimal and the 万 suffix, so 12345 becomes 1.2万.
            if (item.volume < 10000){
                helper.setText(R.id.tv_volume,"已售" + item.volume)
            }else{
                helper.setText(R.id.tv_volume,"已售" + String.format("%.1f",  item.volume.toFloat()/10000) + "万")
            }

            // A null or empty URL still calls ImageLoader, with an empty string in place of the
            // CommonUtil.getImageUrl result. With a null context, no image call is made at all.
            if (item.pict_url!= null && item.pict_url.length>0) {
                if (context != null) ImageLoader.load(
                    context, CommonUtil.getImageUrl(item.pict_url),
                    helper.getView(R.id.iv_product_thumbnail))
            }else{
                if (context != null) ImageLoader.load(
                    context,"",
                    helper.getView(R.id.iv_product_thumbnail))
            }


            var tvReservePrice = helper.getView<TextView>(R.id.tv_reserve_price)
            // Strike-through is added to the paint's flags, anti-aliasing included.
            tvReservePrice.paint.flags = tvReservePrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            var tvCouponAmount = helper.getView<TextView>(R.id.tv_coupon_amount)
             // The tag shows only for a coupon amount above zero, prefixed with 省. Otherwise it is
             // set to GONE, which frees its space.
             if (item.coupon_amount != null && item.coupon_amount.toDouble() > 0){
                 tvCouponAmount.visibility = View.VISIBLE
                 tvCouponAmount.setText("省"+item.coupon_amount)
             }else{
                 tvCouponAmount.visibility = View.GONE
             }

            // Ids other than tb, jd and pdd, including null, fall to the generic label. For tb,
            // user_type 1 picks a different label from every other user type.
            when(item.platformId){
                "tb"-> {
                    if (item.user_type == 1) {
                        tvReservePrice.setText("天猫价￥" +String.format("%.2f",  item.zk_final_price))
                    } else {
                        tvReservePrice.setText("淘宝价￥" + String.format("%.2f",  item.zk_final_price))
                    }
                }
                "jd"-> {
                    tvReservePrice.setText("京东价￥" +String.format("%.2f",  item.zk_final_price))
                }
                "pdd"-> {
                    tvReservePrice.setText("拼多多价￥" +String.format("%.2f",  item.zk_final_price))
                }
                else ->{
                    tvReservePrice.setText("市场价￥" +String.format("%.2f",  item.zk_final_price))
                }
            }

        }
    }
}
