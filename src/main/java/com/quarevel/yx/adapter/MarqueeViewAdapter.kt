/*
 * Feeds a scrolling marquee with home menu entries. onCreateView inflates an empty row, and
 * onBindView fills that row for a position with the entry's platform name and icon.
 */
package com.quarevel.yx.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.HomeMenu
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader
import com.stx.xmarqueeview.XMarqueeView
import com.stx.xmarqueeview.XMarqueeViewAdapter

/**
 * Describe:生成子控件adapter
 */
class MarqueeViewAdapter(private val context: Context?, datas: List<HomeMenu>) : XMarqueeViewAdapter<HomeMenu>(datas) {
    override fun onCreateView(parent: XMarqueeView?): View {

        // Passing null as the root leaves the row unattached, and the layout root's params are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.item_home_marquee,null)
    }


    override fun onBindView(parent: View?, view: View?, position: Int) {

        val textView:TextView? = view?.findViewById(R.id.home_menu_title);
        val icon:ImageView? = view?.findViewById(R.id.home_menu_img);
        textView?.text = mDatas[position].platformName

        // A null or empty iconUrl still calls the loader, with an empty path, so the icon view
        // always gets a load request. A null context skips loading entirely.
        if(mDatas[position].iconUrl!=null && mDatas[position].iconUrl?.length!! >0){
            context?.let { ImageLoader.load(it,CommonUtil.getImageUrl(mDatas[position].iconUrl),icon) }
        }else{
            context?.let { ImageLoader.load(it,"",icon)}
        }
    }
}
