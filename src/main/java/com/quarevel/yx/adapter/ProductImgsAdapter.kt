/*
 * Shows one product image per row, treating each string item as an image path that is resolved to
 * a URL before loading.
 */
package com.quarevel.yx.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.orhanobut.logger.Logger

/**
 * Describe:商品详情
 */
class ProductImgsAdapter(private val context: Context?, datas: List<String>) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_product_img,datas){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if(item==null || helper==null){
            return
        }
        // A non-empty path is logged and loaded, and an empty one still calls the loader with an
        // empty path. A null context loads nothing.
        if(item.length>0){

            context?.let {

                Logger.d("ProductImgsAdapter url =   ${CommonUtil.getImageUrl(item)} ")
                ImageLoader.load(it,CommonUtil.getImageUrl(item),helper.getView(R.id.iv_product_detail)) }
        }else{
            context?.let { ImageLoader.load(it,"",helper.getView(R.id.iv_product_detail))}
        }

    }
}
