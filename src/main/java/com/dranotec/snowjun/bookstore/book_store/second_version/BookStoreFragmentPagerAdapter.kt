/*
 * Maps pager positions 0 to 3 to four page fragments, each built with empty arguments whenever the
 * adapter asks for that position, and labels them from the given titles.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class BookStoreFragmentPagerAdapter(fm: FragmentManager?,
                                    private val titles: ArrayList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment? {
        return when(position) {
            0-> ChoiceFragment.newInstance("", "")
            1-> RankFragment.newInstance("", "")
            2-> MaleRankFragment.newInstance("", "")
            3-> FemaleRankFragment.newInstance("", "")
            else-> null
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        // The count is fixed at 4, so titles needs at least four entries or getPageTitle will
        // throw.
        return 4
    }
}
