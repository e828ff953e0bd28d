/*
 * Supplies a ViewPager with one LocalFragment per local category, created once in the constructor
 * from each mateId and titled with mateName.
 */
package com.quarevel.yx.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.quarevel.yx.mvp.model.bean.LocalCategoryItem
import com.quarevel.yx.ui.fragment.LocalFragment

import java.util.ArrayList

/**
 * Describe: 当地特色
 */

class LocalPagerAdapter(private val list: List<LocalCategoryItem>, fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

    /**
     * Parallel to list: index i holds the fragment for list[i].
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    init {
        fragments.clear()
        for (item in list) {
            fragments.add(LocalFragment.getInstance(item.mateId))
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
     * POSITION_NONE forces every page to be recreated when the data set is reported changed.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
