/*
 * Binds one order per row of the order list: the vendor, the first product's name, specs and
 * picture, a two-decimal total, and action buttons that depend on order status. Taps on the four
 * registered views go to the adapter's child-click listener, so the screen owning the adapter
 * decides what each does.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.OrderBody
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

/**
 * Describe:我的订单列表
 */
class OrderlistAdapter(private val context: Context?, datas: List<OrderBody>) : BaseQuickAdapter<OrderBody,BaseViewHolder>(R.layout.item_order_list,datas){
    override fun convert(helper: BaseViewHolder?, item: OrderBody?) {
        if(item==null || helper==null){
            return
        }
        // Only items[0] is shown, so each order is expected to carry at least one product. The
        // total is formatted to two decimals, so an amount of 12.5 gives "12.50".
        helper.setText(R.id.order_name, item?.vendorName)
                .setText(R.id.order_product_name,item.items[0].productName)
                .setText(R.id.order_product_spce,item.items[0].specsName)
                .setText(R.id.item_totalnum,"合计："+String.format("%.2f",item?.amount))
                .addOnClickListener(R.id.item_pay_status)
                .addOnClickListener(R.id.item_det)
                .addOnClickListener(R.id.item_receipt)
                .addOnClickListener(R.id.item_order_cancel)


            if(item.items[0].pict_url!=null && item.items[0].pict_url?.length!! >0){
                context?.let { ImageLoader.load(it, CommonUtil.getImageUrl(item.items[0].pict_url),helper.getView(R.id.order_img)) }
            }else{
                context?.let { ImageLoader.load(it,"",helper.getView(R.id.order_img)) }
            }



        // All four status views are hidden first because rows are recycled, and the when below
        // then reveals only what the status needs. Status 1 shows pay and cancel, 3 shows receipt,
        // 9 shows the cancelled label, and any other status shows none of them.
        helper.getView<TextView>(R.id.item_pay_status).visibility=View.GONE
        helper.getView<TextView>(R.id.item_receipt).visibility=View.GONE
        helper.getView<TextView>(R.id.item_order_cancel).visibility=View.GONE
        helper.getView<TextView>(R.id.item_has_cancel).visibility=View.GONE
        item?.let {
            when(it.status){
                1->{
                    helper.getView<TextView>(R.id.item_pay_status).visibility=View.VISIBLE
                    helper.getView<TextView>(R.id.item_order_cancel).visibility=View.VISIBLE
                }
                3 ->{
                    helper.getView<TextView>(R.id.item_receipt).visibility=View.VISIBLE
                }
                9 ->{
                    helper.getView<TextView>(R.id.item_has_cancel).visibility=View.VISIBLE
                }

                else ->{

                }
            }
        }
    }
}
