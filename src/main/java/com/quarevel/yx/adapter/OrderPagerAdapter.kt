/*
 * Builds the order tabs: one OrderlistFragment per order category, keyed by itemId, created once
 * in the constructor and titled by the category's itemName.
 */
package com.quarevel.yx.adapter

import android.text.Html

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.quarevel.yx.mvp.model.bean.OrderCategoryItem
import com.quarevel.yx.ui.fragment.OrderlistFragment

import java.util.ArrayList

class OrderPagerAdapter(private val list: List<OrderCategoryItem>, fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

    private val fragments: MutableList<Fragment> = ArrayList()

    init {
        fragments.clear()
        for (item in list) {
            fragments.add(OrderlistFragment.getInstance(item.itemId))
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * itemName is parsed as HTML, so markup in it styles the tab title instead of appearing as
     * text.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return Html.fromHtml(list[position].itemName)
    }

    /**
     * POSITION_NONE makes every page be rebuilt after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
