/*
 * Binds each BenefitBody to a menu row with its equityName, productDesc and icon.
 */
package com.quarevel.yx.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.BenefitBody
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class VipMenuAdapter(context: Context?, datas: List<BenefitBody>) :
    BaseQuickAdapter<BenefitBody, BaseViewHolder>(R.layout.item_vip_menu, datas) {

    /**
     * Set once in init from the constructor argument; when it is null, no icon load is attempted.
     */
    private val context: Context?

    init {
        this.context = context
    }

    override fun convert(helper: BaseViewHolder?, item: BenefitBody?) {
        if (helper == null) return
        item?.let {
            helper.setText(R.id.vip_menu_title, it.equityName)
                .setText(R.id.vip_menu_detail, it.productDesc)
            // A null or empty icon loads an empty string instead, so every bind issues a load for
            // the image view while a context exists.
            if (!it.icon.isNullOrEmpty()) {
                context?.let { it1 -> ImageLoader.load(it1, CommonUtil.getImageUrl(it.icon), helper.getView(R.id.vip_menu_img)) }
            } else {
                context?.let { it1 -> ImageLoader.load(it1, "", helper.getView(R.id.vip_menu_img)) }
            }

        }
    }
}
