/*
 * Gives a ViewPager a fixed list of fragments that was built beforehand. Only the page on screen
 * is resumed, and the other pages stay at most started.
 */
package com.data.pjw.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * ViewPager的Fragment适配器，页序即列表顺序
 */
class ViewPagerFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
