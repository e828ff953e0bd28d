/*
 * Binds each HomeMenu entry to a menu cell showing its platform name and an icon loaded through
 * ImageLoader.
 */
package com.quarevel.yx.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.HomeMenu
import com.quarevel.yx.utils.CommonUtil
import com.quarevel.yx.utils.ImageLoader

class HomeMenuAdapter(private val context: Context?, datas:List<HomeMenu>) :
    BaseQuickAdapter<HomeMenu, BaseViewHolder>(R.layout.item_home_menu,datas) {
    override fun convert(helper: BaseViewHolder?, item: HomeMenu?) {
        if (item != null && helper!=null){
            helper.setText(R.id.home_menu_title,item.platformName)
                // A non-empty iconUrl is passed through CommonUtil.getImageUrl first. A null or
                // empty one still triggers a load with an empty string, so the icon gets a load
                // call on each bind. A null context skips loading entirely.
                if (item.iconUrl!= null && item.iconUrl.length>0) {
                    if (context != null) ImageLoader.load(
                        context, CommonUtil.getImageUrl(item.iconUrl),
                        helper.getView(R.id.home_menu_img))
                }else{
                    if (context != null) ImageLoader.load(
                        context,"",
                        helper.getView(R.id.home_menu_img))
                }
        }
    }
}
