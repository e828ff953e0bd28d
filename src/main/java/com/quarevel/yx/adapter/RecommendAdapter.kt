/*
 * Binds each HomeProduct to one list row: text fields, a sales count, up to three thumbnails from
 * a comma-separated image list, a struck-through reference price labelled by platform, and a
 * coupon badge. The library calls convert for every row it shows, including recycled rows, so each
 * branch sets every view it touches. That way no value is left over from an earlier item. Taps on
 * the share view go to the adapter's child-click listener rather than being handled here.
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

class RecommendAdapter(private val context: Context?, datas: List<HomeProduct>) :
    BaseQuickAdapter<HomeProduct, BaseViewHolder>(R.layout.item_recommend_list, datas) {

    /**
     * Returns without binding when the holder is null; a null item leaves the row's views
     * unchanged.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeProduct?) {
        if (helper == null) return
        item?.let {
            helper.setText(R.id.tv_product_title, it.productName)
                .setText(R.id.tv_product_chapterName, it.spreadTips)
                .setText(R.id.tv_share, it.shareCount)
                .setText(R.id.tv_price_yuan, String.format("%.2f", it.dsj_price))
                .setText(R.id.tv_price_tc, "分享赚\t${it.tk_price}积分")
                .setText(R.id.tv_product_rule, it.shareRule)
                .addOnClickListener(R.id.tv_share)
            // Counts below 10000 are shown as they are; larger ones are divided by 10000 and shown
            // with one decimal and a suffix, so 25000 becomes 2.5 while 9999 stays 9999.
            if (it.volume < 10000) {
                helper.setText(R.id.tv_volume, "已售${it.volume}")
            } else {
                helper.setText(R.id.tv_volume, "已售${String.format("%.1f", it.volume.toFloat() / 10000)}万")
            }
            // Splitting on commas means "a,b" fills two slots and leaves the third to load an
            // empty string. A null field makes all three slots load empty, while an empty string
            // still splits into one empty entry.
            val imgUrls = it.small_images?.split(",")?.toMutableList()
            if (imgUrls != null && imgUrls.isNotEmpty() && imgUrls.size > 0) {
                // No image is loaded for any slot while context is null.
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        CommonUtil.getImageUrl(imgUrls[0]), helper.getView(R.id.iv_product_thumbnail)
                    )
                }
            } else {
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        "", helper.getView(R.id.iv_product_thumbnail)
                    )
                }
            }

            // Each of the three thumbnail views gets a load call on every bind, using the Nth
            // entry only when the list is long enough.
            if (imgUrls != null && imgUrls.isNotEmpty() && imgUrls.size > 1) {
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        CommonUtil.getImageUrl(imgUrls[1]), helper.getView(R.id.iv_product_thumbnail1)
                    )
                }
            } else {
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        "", helper.getView(R.id.iv_product_thumbnail1)
                    )
                }
            }

            if (imgUrls != null && imgUrls.isNotEmpty() && imgUrls.size > 2) {
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        CommonUtil.getImageUrl(imgUrls[2]), helper.getView(R.id.iv_product_thumbnail2)
                    )
                }
            } else {
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        "", helper.getView(R.id.iv_product_thumbnail2)
                    )
                }
            }
            val tv_reserve_price = helper.getView<TextView>(R.id.tv_reserve_price)
            // Strike-through is added to the existing paint flags.
            tv_reserve_price.paint.flags = tv_reserve_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // coupon_amount优惠券
            val tv_coupon_amount = helper.getView<TextView>(R.id.tv_coupon_amount)
            val coupon_amount = it.coupon_amount
            // The badge shows only for an amount above zero, so 5 is shown after the prefix. Null
            // or 0 sets GONE, so the badge takes no space in the row.
            if (coupon_amount != null) {
                if (coupon_amount.toDouble() > 0){
                    tv_coupon_amount.visibility = View.VISIBLE
                    tv_coupon_amount.text = "省" + coupon_amount
                } else {
                    tv_coupon_amount.visibility = View.GONE
                }
            } else {
                tv_coupon_amount.visibility = View.GONE
            }

            // The label depends on platformId, with a separate label for user_type 1 under "tb"
            // and a generic label for any other id. The price always has two decimals, so 39.9
            // becomes 39.90.
            when (it.platformId) {
                "tb" -> {
                    if (it.user_type == 1) {
                        tv_reserve_price.text = "天猫价￥" + String.format("%.2f", it.zk_final_price)
                    } else {
                        tv_reserve_price.text = "淘宝价￥" + String.format("%.2f", it.zk_final_price)
                    }
                }
                "pdd" -> {
                    tv_reserve_price.text = "拼多多价￥" + String.format("%.2f", it.zk_final_price)
                }
                "jd" -> {
                    tv_reserve_price.text = "京东价￥" + String.format("%.2f", it.zk_final_price)
                }
                else -> {
                    tv_reserve_price.text = "市场价￥" + String.format("%.2f", it.zk_final_price)
                }

            }
        }
    }

}
