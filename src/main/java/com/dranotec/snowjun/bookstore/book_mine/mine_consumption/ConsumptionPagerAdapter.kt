/*
 * Supplies the record screen's ViewPager with two pages: position 0 is the chapter-consumption
 * list and position 1 the book-consumption list. Any other position falls back to the chapter
 * list, and getCount stays at 2 to match the two tab titles.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ConsumptionPagerAdapter(manager:FragmentManager):FragmentPagerAdapter(manager){
    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * page is built once with empty arguments.
     */
    override fun getItem(position: Int): Fragment {
        var fragment:Fragment
        when(position){
            0-> fragment = ConsumptionChapterFragment.newInstance("","")
            1-> fragment = ConsumptionBookFragment.newInstance("","")
            else->fragment = ConsumptionChapterFragment.newInstance("","")
        }
        return fragment
    }

    override fun getCount(): Int {
        return 2
    }

}
