/*
 * Binds each AddrBody to an address row: name, phone, and an address made by joining province,
 * city, district and street with no separators, plus a default-marker icon. Taps on the chooser
 * area go out as child clicks.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.AddrBody

/**
 *  @description: 订单地址
 */
class AddrAdapter(private val context: Context?,datas:List<AddrBody>) :
    BaseQuickAdapter<AddrBody, BaseViewHolder>(R.layout.item_addr,datas) {
    override fun convert(helper: BaseViewHolder?, item: AddrBody?) {

        if (item != null && helper!=null){
            helper.setText(R.id.name,item.receiverName)
                .setText(R.id.phone,item.receiverPhone)
                .setText(R.id.address,item.province+item.city+item.district+item.street)
                .addOnClickListener(R.id.ll_chose)
            // Only the exact string "1" marks the default. Both branches set the icon, so a
            // recycled row never keeps the previous address's marker.
            if (item.isDefault == "1"){
                helper.getView<ImageView>(R.id.ck_chose).setImageResource(R.mipmap.select)
            }else{
                helper.getView<ImageView>(R.id.ck_chose).setImageResource(R.mipmap.select_no)
            }
        }

    }
}
