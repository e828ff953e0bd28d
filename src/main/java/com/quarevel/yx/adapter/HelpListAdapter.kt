/*
 * Binds each HelpBean to a help row showing its title and picture.
 */
package com.quarevel.yx.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.HelpBean
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class HelpListAdapter(private val context: Context?,datas:List<HelpBean>) :
    BaseQuickAdapter<HelpBean, BaseViewHolder>(R.layout.item_help_list,datas) {
    override fun convert(helper: BaseViewHolder?, item: HelpBean?) {
        if (item != null && helper!=null){
            helper.setText(R.id.tv_help_title,item.title)
            // A non-empty pictureUrl is passed through CommonUtil.getImageUrl before loading. A
            // null or empty one still goes to ImageLoader as an empty string, so the image view
            // gets a load call on every bind. Nothing loads when the context is null.
            if (item.pictureUrl!= null && item.pictureUrl.length>0) {
                if (context != null) ImageLoader.load(
                    context, CommonUtil.getImageUrl(item.pictureUrl),
                    helper.getView(R.id.iv_help))
            }else{
                if (context != null) ImageLoader.load(
                    context,"",
                    helper.getView(R.id.iv_help))
            }


        }
    }
}
