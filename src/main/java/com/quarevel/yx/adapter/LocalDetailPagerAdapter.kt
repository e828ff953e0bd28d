/*
 * Backs a tabbed ViewPager of local-category pages. One fragment per category is built up front in
 * the constructor and handed out by position, with the category's mateName as the tab title.
 */
package com.quarevel.yx.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.quarevel.yx.mvp.model.bean.LocalCategoryItem
import com.quarevel.yx.mvp.model.bean.VendorBody
import com.quarevel.yx.ui.fragment.LocalDetailFragment
import com.quarevel.yx.ui.fragment.LocalDetailSFragment

import java.util.ArrayList

/**
 * Describe: 当地特色
 */

class LocalDetailPagerAdapter(vendorBody:VendorBody?, private val list: List<LocalCategoryItem>, fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

    /**
     * Index i holds the fragment for list[i], so getItem and getCount stay aligned.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    init {
        fragments.clear()
        for (item in list) {
            // mateId "1" gets the fragment fed with vendorBody, and every other category gets one
            // keyed by its own mateId.
            if(item.mateId=="1"){
                fragments.add(LocalDetailSFragment.getInstance(vendorBody))
            }else{
                fragments.add(LocalDetailFragment.getInstance(item.mateId))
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
        return list[position].mateName
    }

    /**
     * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so pages
     * are rebuilt rather than kept.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
