/*
 * Renders help or message entries in a list. Each row shows a title, content and publish time, an
 * unread marker, and either a picture or the text body.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.HelpBean
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class MsgListAdapter(private val context: Context?, datas: List<HelpBean>) : BaseQuickAdapter<HelpBean,BaseViewHolder>(R.layout.item_msg_list,datas){
    override fun convert(helper: BaseViewHolder?, item: HelpBean?) {
        if(item==null || helper==null){
            return
        }
        helper.setText(R.id.tv_help_title,item.title)
                .setText(R.id.tv_center,item.content)
                .setText(R.id.tv_help_time,"发布时间："+item.createTime)

        // lookStatus 1 hides the iv_read marker, and any other value shows it. Both cases are set
        // explicitly because row views are reused.
        if(item.lookStatus==1){
            helper.getView<ImageView>(R.id.iv_read).visibility=View.GONE
        }else{
            helper.getView<ImageView>(R.id.iv_read).visibility=View.VISIBLE
        }

        // A non-empty pictureUrl shows the image and hides tv_center. Otherwise the text shows and
        // the image is hidden, so a row never shows both.
        if(item.pictureUrl!=null && item.pictureUrl?.length!! >0){
            context?.let { ImageLoader.load(it, CommonUtil.getImageUrl(item.pictureUrl),helper.getView(R.id.iv_help)) }
            helper.getView<ImageView>(R.id.iv_help).visibility=View.VISIBLE
            helper.getView<TextView>(R.id.tv_center).visibility =View.GONE
        }else{
            context?.let { ImageLoader.load(it,"",helper.getView(R.id.iv_help)) }
            helper.getView<TextView>(R.id.tv_center).visibility =View.VISIBLE
            helper.getView<ImageView>(R.id.iv_help).visibility=View.GONE
        }

    }
}
