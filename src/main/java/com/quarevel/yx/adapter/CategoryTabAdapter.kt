/*
 * Supplies a vertical tab layout with one text-only tab per Category, each titled by its itemName.
 * The icon and badge hooks return null and the background hook returns -1.
 */
package com.quarevel.yx.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.quarevel.yx.R
import com.quarevel.yx.mvp.model.bean.Category

import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

class CategoryTabAdapter(context:Context?,
                         list:List<Category>):TabAdapter{
    /**
     * A null context throws here during construction. The context is kept to resolve the title
     * colours.
     */
    private var context: Context = context!!
    private var list: MutableList<Category> = ArrayList()

    init {
        this.list = list as MutableList<Category>
    }

    override fun getIcon(position: Int): ITabView.TabIcon? {
        return null
    }

    override fun getBadge(position: Int): ITabView.TabBadge? {
       return null
    }

    override fun getBackground(position: Int): Int {
       return -1
    }

    /**
     * A null itemName throws. Both colours are resolved again from resources on every call.
     */
    override fun getTitle(position: Int): ITabView.TabTitle {
       return ITabView.TabTitle.Builder()
            .setContent(list[position].itemName!!)
            .setTextColor(ContextCompat.getColor(context, R.color.colorAccent),
                ContextCompat.getColor(context, R.color.Grey500))
            .build()
    }

    override fun getCount(): Int {
       return list.size
    }
}
