/*
 * Binds HomeProduct items to a selectable row: title, shop title, price, a checkbox icon driven by
 * isChecked, one thumbnail and a struck-through reference price labelled by platform. Taps on the
 * checkbox view reach the adapter's child-click listener. The icon changes only when the row is
 * rebound after isChecked changes.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.HomeProduct
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class VipGoodsAdapter(private val context: Context?, datas: List<HomeProduct>) :
    BaseQuickAdapter<HomeProduct, BaseViewHolder>(R.layout.item_vipgoods_list, datas) {

    override fun convert(helper: BaseViewHolder?, item: HomeProduct?) {
        if (helper == null) return
        item?.let {
            // A null shop_title is shown as empty text, so a recycled row does not keep the
            // previous shop name.
            helper.setText(R.id.tv_product_title, it.productName)
                .setText(R.id.tv_product_chapterName, it.shop_title?:"")
                .setText(R.id.tv_price_yuan, String.format("%.2f", it.dsj_price))
                .addOnClickListener(R.id.item_vipgoods_cb)
            if (it.isChecked){
                helper.getView<ImageView>(R.id.item_vipgoods_cb).setImageResource(R.mipmap.ic_checked)
            }else{
                helper.getView<ImageView>(R.id.item_vipgoods_cb).setImageResource(R.mipmap.ic_unchecked)
            }
            // Only pict_url is used here; a null or empty value loads an empty string into the
            // thumbnail.
            if (!it.pict_url.isNullOrEmpty()) {
                context?.let { it1 ->
                    ImageLoader.load(
                        it1,
                        CommonUtil.getImageUrl(it.pict_url), helper.getView(R.id.iv_product_thumbnail)
                    )
                }
            } else {
                context?.let { it1 -> ImageLoader.load(it1, "", helper.getView(R.id.iv_product_thumbnail)) }
            }
            val tv_reserve_price = helper.getView<TextView>(R.id.tv_reserve_price)
            // This adds strike-through to the paint flags.
            tv_reserve_price.paint.flags = tv_reserve_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // Uses the same platform-to-label mapping as the recommend list: user_type 1 picks a
            // different label for "tb" and unknown ids get the generic label. zk_final_price shows
            // two decimals, so 12 becomes 12.00.
            when (it.platformId) {
                "tb" -> {
                    if (it.user_type == 1){
                        tv_reserve_price.text = "天猫价￥" + String.format("%.2f", it.zk_final_price)
                    }else{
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
