/*
 * Pages one FactoryFragment per FactoryCategoryItem, with each page titled by the item's name
 * parsed as HTML.
 */
package com.quarevel.yx.adapter

import android.text.Html

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.quarevel.yx.mvp.model.bean.FactoryCategoryItem
import com.quarevel.yx.ui.fragment.FactoryFragment

class FactoryPagerAdapter(
    private val list: List<FactoryCategoryItem>,
    fm: FragmentManager?
) : FragmentStatePagerAdapter(fm!!) {
    private var fragments = ArrayList<Fragment>()

    /**
     * Fragments are built eagerly, in list order, from each item's itemId, and a null itemId
     * throws. A null fragment manager has already thrown in the superclass call.
     */
    init {
        fragments.clear()
        for (i in list) {
            fragments.add(FactoryFragment.getInstance(i.itemId!!))
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return Html.fromHtml(list.get(position).itemName)
    }

    /**
     * POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is called.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
