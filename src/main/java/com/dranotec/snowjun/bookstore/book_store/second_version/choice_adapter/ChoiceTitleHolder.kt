/*
 * Binds the header block of the store's choice page from one StoreBookData. It covers a banner,
 * three shortcut entries that open other screens, and three book groups (week, male, female).
 * setData wires the click targets, then fills the banner and builds a GridLayoutManager and
 * adapter for each group's RecyclerView. The male and female groups each feed the same list into a
 * four-column ChoiceCommentAdapter grid and a two-column ChoiceMoreAdapter grid. The refresh text
 * and icon views are public, and two helpers start and stop a rotate animation on any view passed
 * in.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookBannerData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_store.second_version.book_end.BookEndActivity
import com.dranotec.snowjun.bookstore.book_store.second_version.book_topic.BookTopicActivity
import com.dranotec.snowjun.bookstore.book_store.second_version.book_warehouse.BookWarehouseActivity
import com.dranotec.snowjun.bookstore.book_views.FlyBanner

class ChoiceTitleHolder : RecyclerView.ViewHolder {

    /**
     * Pages hold only the non-empty icon URLs of the banner entries, so page positions can differ
     * from positions in listBanner.
     */
    private val banner: FlyBanner
    private val bookStore: LinearLayout
    private val bookEnd: LinearLayout
    private val bookTopic: LinearLayout
    /**
     * These refresh views are public vars, unlike the recyclers, so they can be reached from
     * outside the holder, for example to pass to the animation helpers below.
     */
    var weekRefresh: TextView
    var weekRefreshIcon: ImageView
    private val weekRecycler: RecyclerView
    var maleRefresh: TextView
    var maleRefreshIcon: ImageView
    private val maleRecycler: RecyclerView
    private val maleMoreRecycler: RecyclerView
    var femaleRefresh: TextView
    var femaleRefreshIcon: ImageView
    private val femaleRecycler: RecyclerView
    private val femaleMoreRecycler: RecyclerView

    constructor(view: View) : super(view) {
        banner = view.findViewById(R.id.item_book_store_choice_banner)
        bookStore = view.findViewById(R.id.item_book_store_choice_store)
        bookEnd = view.findViewById(R.id.item_book_store_choice_end)
        bookTopic = view.findViewById(R.id.item_book_store_choice_topic)
        weekRefresh = view.findViewById(R.id.item_book_store_choice_week_refresh)
        weekRefreshIcon = view.findViewById(R.id.item_book_store_choice_week_refresh_icon)
        weekRecycler = view.findViewById(R.id.item_book_store_choice_week_recycler)
        maleRefresh = view.findViewById(R.id.item_book_store_choice_male_refresh)
        maleRefreshIcon = view.findViewById(R.id.item_book_store_choice_male_refresh_icon)
        maleRecycler = view.findViewById(R.id.item_book_store_choice_male_recycler)
        maleMoreRecycler = view.findViewById(R.id.item_book_store_choice_male_more)
        femaleRefresh = view.findViewById(R.id.item_book_store_choice_female_refresh)
        femaleRefreshIcon = view.findViewById(R.id.item_book_store_choice_female_refresh_icon)
        femaleRecycler = view.findViewById(R.id.item_book_store_choice_female_recycler)
        femaleMoreRecycler = view.findViewById(R.id.item_book_store_choice_female_more)
    }

    /**
     * Listeners and adapters are replaced on every call, so rebinding the same holder does not
     * stack click handlers.
     */
    fun setData(ctx: Context, data: StoreBookData) {
        bookStore.setOnClickListener {
            BookWarehouseActivity.goToBookWarehouseActivity(ctx)
        }
        bookEnd.setOnClickListener {
            BookEndActivity.goToBookEndActivity(ctx)
        }
        bookTopic.setOnClickListener {
            BookTopicActivity.goToBookTopicActivity(ctx)
        }
        initBanner(ctx, data.listBanner)
        initWeekHotGroup(ctx, data.listWeek)
        initMaleHotGroup(ctx, data.listMale)
        initFemaleHotGroup(ctx, data.listFemale)
    }

    private fun initBanner(ctx: Context, data: List<StoreBookBannerData>?) {
        val list = ArrayList<String>()
        // listBanner must not be null; the !! throws a NullPointerException if it is, before any
        // banner state is touched.
        val size = data!!.size
        // Skips entries with an empty iconUrl: for icons [a, "", b] the banner gets [a, b].
        for (i in 0..size - 1) {
            if (data[i].iconUrl.isNotEmpty()) {
                list.add(data[i].iconUrl)
            }
        }
        banner.setOnItemClickListener(object : FlyBanner.OnItemClickListener {
            // i counts the shown pages only, so it indexes the entries that have an icon.
            override fun onItemClick(i: Int) {
                // The filter is redone on each click and matches the loop above. With icons [a,
                // "", b], clicking page 1 opens the entry holding b, not the one at listBanner
                // index 1.
                BookDetailActivity.goToBookDetailActivity(ctx, data.filter { it.iconUrl.isNotEmpty() }[i].id)
            }
        })
        // Only a stored value of exactly 1 takes the two-argument call; any other value uses the
        // one-argument form.
        if (CommenTag.getIsShowBannerAd(ctx) == 1)
            banner.setImagesUrl(list, true)
        else
            banner.setImagesUrl(list)
    }

    private fun initWeekHotGroup(ctx: Context, listWeek: List<ShelfBookData>) {
        // The week grid passes 0 as the third adapter argument, while the male and female grids
        // pass 1.
        val adapter = ChoiceCommentAdapter(ctx, listWeek, 0)
        weekRecycler.layoutManager = GridLayoutManager(ctx, 4)
        weekRecycler.adapter = adapter
        weekRecycler.setHasFixedSize(true)
        // Nested scrolling is off so this grid is not scrolled on its own apart from the list that
        // holds it.
        weekRecycler.isNestedScrollingEnabled = false
    }

    private fun initMaleHotGroup(ctx: Context, listMale: List<ShelfBookData>) {

        maleRecycler.layoutManager = GridLayoutManager(ctx, 4)
        maleRecycler.adapter = ChoiceCommentAdapter(ctx, listMale, 1)
        maleRecycler.isNestedScrollingEnabled = false
        maleRecycler.setHasFixedSize(true)

        // The same listMale backs both grids, so the two-column grid shows data from the same
        // source as the four-column one above.
        maleMoreRecycler.layoutManager = GridLayoutManager(ctx, 2)
        maleMoreRecycler.adapter = ChoiceMoreAdapter(ctx, listMale)
        maleMoreRecycler.isNestedScrollingEnabled = false
        maleMoreRecycler.setHasFixedSize(true)
    }

    private fun initFemaleHotGroup(ctx: Context, listFemale: List<ShelfBookData>) {
        val adapter = ChoiceCommentAdapter(ctx, listFemale, 1)
        femaleRecycler.layoutManager = GridLayoutManager(ctx, 4)
        femaleRecycler.isNestedScrollingEnabled = false
        femaleRecycler.adapter = adapter
        femaleRecycler.setHasFixedSize(true)

        // Mirrors the male group: listFemale drives both the four-column and the two-column grid.
        femaleMoreRecycler.layoutManager = GridLayoutManager(ctx, 2)
        femaleMoreRecycler.adapter = ChoiceMoreAdapter(ctx, listFemale)
        femaleMoreRecycler.isNestedScrollingEnabled = false
        femaleMoreRecycler.setHasFixedSize(true)
    }

    /**
     * Loads a fresh rotate animation on every call and makes it linear, so the spin keeps an even
     * speed instead of easing in and out.
     */
    fun refreshAnimationStart(ctx: Context, view: View) {
        var animation= AnimationUtils.loadAnimation(ctx, R.anim.anim_refresh_rotate)
        animation.interpolator = LinearInterpolator()
        view.startAnimation(animation)
    }

    /**
     * Stops whatever animation is running on the view, including one started by
     * refreshAnimationStart.
     */
    fun refreshAnimationCance(view: View) {
        view.clearAnimation()
    }
}
