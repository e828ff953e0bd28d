/*
 * Binds one points record per row of item_record_list: a label chosen from the record's channel
 * code, its creation time, and a signed, coloured amount.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.IntegralRecordBean

import org.jetbrains.anko.textColor

class IntegralRecordAdapter(private val context: Context?, datas: List<IntegralRecordBean>) :BaseQuickAdapter<IntegralRecordBean,BaseViewHolder>(R.layout.item_record_list,datas){
    override fun convert(helper: BaseViewHolder?, item: IntegralRecordBean?) {
        if(item==null || helper==null){
            return
        }


        // Channel codes 1, 2, 3, 4, 5 and 10 each map to a fixed label, and any other code leaves
        // the name empty.
        helper.setText(R.id.tv_record_name,when(item.channel){
            5 -> "签到"
            3 -> "保险兑换"
            2 -> "商品兑换"
            10 -> "与其他消费豆转换"
            4 -> "工厂直销"
            1 -> "积分大转盘"
            else -> ""
        }).setText(R.id.tv_record_time,item.createTime)


        // kind 1 is a gain, so integral 20 shows as "+ 20" in green; any other kind shows "- 20"
        // in red. Both branches expect a non-null context.
        if(item.kind==1){
            helper.setText(R.id.tv_record_type,"+ ${item.integral}")
            helper.getView<TextView>(R.id.tv_record_type).textColor = context?.let { ContextCompat.getColor(it,R.color.Green) }!!
        }else{
            helper.setText(R.id.tv_record_type,"- ${item.integral}")
            helper.getView<TextView>(R.id.tv_record_type).textColor = context?.let { ContextCompat.getColor(it,R.color.Red) }!!
        }
    }
}
