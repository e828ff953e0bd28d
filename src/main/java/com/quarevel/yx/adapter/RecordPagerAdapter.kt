/*
 * Supplies one pager page per FactoryCategoryItem, using GoodsRecordFragment when its id is 0 and
 * IntegralRecordFragment otherwise, each built from the item's itemId. All fragments are created
 * once in init and looked up by position, and page titles come from itemName parsed as HTML.
 */
package com.quarevel.yx.adapter

import android.text.Html

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.quarevel.yx.mvp.model.bean.FactoryCategoryItem
import com.quarevel.yx.ui.fragment.GoodsRecordFragment
import com.quarevel.yx.ui.fragment.IntegralRecordFragment

class RecordPagerAdapter(private val list: List<FactoryCategoryItem>, fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

    private val fragments: MutableList<Fragment> = ArrayList()

    init {
        fragments.clear()
        for (item in list) {
            if (item.id == 0) {
                fragments.add(GoodsRecordFragment.getInstance(item.itemId))
            } else {
                fragments.add(IntegralRecordFragment.getInstance(item.itemId))
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return Html.fromHtml(list[position].itemName)
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so it rebuilds them.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

}
