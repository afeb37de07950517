/*
 * Shows a fixed list of fragments as pages and titles each page from the channel at the same
 * index. The page count comes only from fragments, so channels needs at least that many entries.
 */
package com.mm.main.app.activity.storefront

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.mm.main.app.schema.HomeChannel

class ChannelPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>,
                          private val channels: List<HomeChannel>)
    : FragmentStatePagerAdapter(fm) {

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Commits any pending fragment transaction before the new page becomes the primary item.
        finishUpdate(container)
        super.setPrimaryItem(container, position, obj)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return channels[position].Title
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
