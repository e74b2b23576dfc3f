/*
 * Runs the rank screen, with a list of rank titles and one RankListFragment per title in the
 * content area. init builds the fragments, routes title clicks to showFragment, loads the title
 * data and shows the first fragment. showFragment keeps one fragment visible by hiding the current
 * one.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_rank

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_store.book_stack.BookRankTitleAdapter
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

class BookRankActivity :BaseActivity(){
    private var titlesAdapter:BookRankTitleAdapter?=null
    /**
     * One fragment per entry in titles, in the same order, so a title's list position indexes its
     * fragment.
     */
    private var listFragment:MutableList<Fragment> = ArrayList()
    private var currentFragment: Fragment?=null
    /**
     * Each name's index becomes its title's type, and the index plus one is passed to
     * RankListFragment; for example, index 3 gives 4.
     */
    private var titles = arrayOf("畅销榜","人气榜","点击榜","完本榜")
    override fun getIntentBundle(intent: Intent) {

    }

    override fun initData() {

    }

    override fun init() {
        findViewById<CommenTitleView>(R.id.ac_book_rank_title).setTitleClikListener(object:CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightMoreClik() {

            }

            override fun onRightHomeClik() {

            }

            override fun onRightSearchClik() {

            }
        })

        titlesAdapter = BookRankTitleAdapter(this)
        findViewById<RecyclerView>(R.id.ac_book_rank_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ac_book_rank_list).adapter = titlesAdapter
        for (i in 0 until titles.size) {
            listFragment.add(RankListFragment(i + 1))
        }
        titlesAdapter?.clikListen = object: BookRankTitleAdapter.TitleClikListen{
            override fun titleOnClik(position: Int) {
                showFragment(listFragment[position])
            }
        }

        titlesAdapter?.setData(createRankTilteData())
        titlesAdapter?.initClik()
        // currentFragment is still null here, so nothing is hidden.
        showFragment(listFragment[0])
    }

    private fun showFragment(fragment:Fragment){
        // Clicking the visible title again does nothing.
        if (currentFragment==null||currentFragment!=fragment) {
            var transaction = fragmentManager.beginTransaction()
            currentFragment?.let { transaction.hide(it) }
            currentFragment = fragment
            // A fragment is added to the container only once, and later selections just show it
            // again.
            if (!fragment.isAdded) {
                transaction.add(R.id.ac_book_rank_content, fragment).show(fragment).commit();
            } else {
                transaction.show(fragment).commit()
            }
        }
    }

    /**
     * Builds one unselected entry per rank name, with type equal to its index; for example, index
     * 2 gets type 2 and the name titles[2].
     */
    private fun createRankTilteData(): List<BookStarkTitleData> {
        var list:MutableList<BookStarkTitleData> = ArrayList()
        for (i in 0 until titles.size){
            var data = BookStarkTitleData()
            data.isSelected = false
            data.type = i
            data.name = titles[i]
            list.add(data)
        }
        return list
    }

    override fun onPauses() {

    }

    override fun setRootView(): Int {
        return R.layout.activity_book_rank
    }

    override fun onDestorys() {

    }

    override fun onResumes() {

    }

    companion object{
        /**
         * Starts this activity from the given Context with no extras.
         */
        fun goToBookRankActivity(ctx: Context){
            var intent = Intent(ctx,BookRankActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
