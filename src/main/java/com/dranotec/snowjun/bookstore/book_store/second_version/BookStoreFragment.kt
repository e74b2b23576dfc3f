/*
 * Shows four tabbed pages in a ViewPager linked to a TabLayout, and fades a title bar in as the
 * first page reports how far it has scrolled. onAttach stores the context and onCreateView keeps
 * the inflated root view. onActivityCreated needs both of these to build the titles, the adapter
 * and the listeners. Selecting page 0 hides the title bar and any other page shows it fully.
 * Scroll deltas from ChoiceFragment add up in scrollSpace, which sets the bar's alpha.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_search.SearchActivity

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BookStoreFragment : Fragment(), ChoiceFragment.OnFragmentInteractionListener {
    private var ctx : Context? = null
    private var param1: String? = null
    private var param2: String? = null
    private var rootView : View? = null
    /**
     * Running sum of scroll deltas from onFragmentInteraction; nothing shown resets it, including
     * a page change.
     */
    private var scrollSpace = 0

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_book_store2, container, false)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Title order must match the adapter's positions: warehouse is 0, ranking 1, male 2 and
        // female 3.
        val titles = arrayListOf(ctx!!.resources.getString(R.string.book_store2_warehouse),
                ctx!!.resources.getString(R.string.book_store2_ranking),
                ctx!!.resources.getString(R.string.book_store2_male),
                ctx!!.resources.getString(R.string.book_store2_female))
        val vp = rootView!!.findViewById<ViewPager>(R.id.fragment_book_store2_viewpager)
        val layout = rootView!!.findViewById<TabLayout>(R.id.fragment_book_store2_tablayout)
        // With four pages and a limit of 3, every page stays alive once created, because no page
        // is more than three away from another.
        vp.offscreenPageLimit = 3
        vp.adapter = BookStoreFragmentPagerAdapter(this.childFragmentManager, titles)
        // 设置tablayout
        vp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(layout))
        // Second listener on the same pager as vp, running alongside the TabLayout sync listener.
        rootView!!.findViewById<ViewPager>(R.id.fragment_book_store2_viewpager).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {}
                    //页面滑动回调
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    //页面切换回调
                    override fun onPageSelected(position: Int) {
                        // Page 0 starts with a transparent title bar and other pages get a fully
                        // opaque one; this ignores the current scrollSpace.
                        if(position==0) {//第一页的时候要为0
                            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles)
                                    .background = resources.getDrawable(R.color.color_ffffff)
                            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles).alpha = 0f
                        } else {
                            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles)
                                    .background = resources.getDrawable(R.color.color_ffffff)
                            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles).alpha = 1f
                        }
                    }

                })
        for (i in titles.indices){
            layout.addTab(rootView!!.findViewById<TabLayout>(R.id.fragment_book_store2_tablayout)
                    .newTab().setText(titles[i]))
        }
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the tab texts
        // come from the same titles list; false turns off auto-refresh when the adapter changes.
        layout.setupWithViewPager(rootView!!.findViewById<ViewPager>(R.id.fragment_book_store2_viewpager), false)
        // Selecting tab 0 moves the pager to the first page.
        layout.getTabAt(0)!!.select()

        rootView!!.findViewById<ImageView>(R.id.fragment_book_store2_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                SearchActivity.goToSearchActivity(ctx!!)
            }
        })
    }

    /**
     * The arguments Bundle survives fragment recreation and is read back in onCreate.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                BookStoreFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    /**
     * ChoiceFragment calls this with each scroll delta; the total then sets the title bar's alpha.
     */
    override fun onFragmentInteraction(space: Int) {
        scrollSpace += space
        setTitleBg()
    }

    private fun setTitleBg() {
        // Alpha rises linearly with the total: 250 gives 0.25 and 1000 gives 1, and any total
        // above 1000 falls to the final branch and stays at 1.
        if(scrollSpace <= 1000) {
            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles).alpha = scrollSpace.toFloat() / 1000
        } else if(scrollSpace <= 10) {
            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles).alpha = 0f
        } else {
            rootView!!.findViewById<View>(R.id.fragment_book_store2_titles).alpha = 1f
        }
    }
}
