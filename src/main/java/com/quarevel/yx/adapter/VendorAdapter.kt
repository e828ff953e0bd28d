/*
 * Binds each VendorBody to a row showing its name, business text and distance, plus a logo loaded
 * through ImageLoader when a context is available.
 */
package com.quarevel.yx.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.VendorBody
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class VendorAdapter(private val context: Context?, datas: List<VendorBody>) :
    BaseQuickAdapter<VendorBody, BaseViewHolder>(R.layout.item_vendor_list, datas) {

    override fun convert(helper: BaseViewHolder?, item: VendorBody?) {
        if (helper == null) return
        item?.let {
            helper.setText(R.id.tv_product_title, it.vendorName)
                .setText(R.id.tv_product_chapterName, it.business)
                .setText(R.id.tv_volume, it.distance)
            // A null or empty logoUrl still triggers a load with an empty string, so the recycled
            // thumbnail view is always given a new request.
            if (!it.logoUrl.isNullOrEmpty()) {
                context?.let { it1 -> ImageLoader.load(it1, CommonUtil.getImageUrl(it.logoUrl), helper.getView(R.id.iv_product_thumbnail)) }
            } else {
                context?.let { it1 -> ImageLoader.load(it1, "", helper.getView(R.id.iv_product_thumbnail)) }
            }

        }
    }
}
