/*
 * Feeds a RecyclerView a list of book rows, optionally preceded by one header row built from a
 * StoreBookData. When data is non-null, position 0 is the header and each later position is
 * shifted back by one into list; getItemCount, getItemViewType and onBindViewHolder all apply the
 * same offset. The header's three refresh buttons report through titlesRefreshClikListen and set
 * isTitleRefresh. That flag blocks further refresh taps until setTitlesData delivers new header
 * data and clears it.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookListData

/**
 * 好书推荐Adapter
 */

class ChoiceAdapter(ctx: Context, private var data: StoreBookData?, list: List<StoreBookListData>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var ctx: Context? = null
    private val list: MutableList<StoreBookListData> = ArrayList()
    private var total = 0
    /**
     * Set when any header refresh button fires and cleared only in setTitlesData, so one refresh
     * request is pending at a time.
     */
    private var isTitleRefresh = false
    var titlesRefreshClikListen: RefreshClikListen? = null

    enum class ItemType {
        TYPE_OF_TITLES, TYPE_OF_CONTENT
    }

    init {
        this.ctx = ctx

        // The adapter keeps its own copy of the list, so a null or empty argument just leaves it
        // empty.
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list)
        }
    }

    fun setTitlesData(data: StoreBookData) {
        this.data = data

        // Once data is set, the header always occupies position 0.
        notifyItemChanged(0)

        // Clearing the flag here re-enables the refresh buttons that were locked when the refresh
        // was requested.
        isTitleRefresh = false
    }

    fun refreshData(list: List<StoreBookListData>) {

        // An empty result is ignored, so the current rows stay on screen rather than being
        // cleared.
        if (list.isEmpty()) {
            return
        }

        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<StoreBookListData>) {
        if (list.isEmpty()) {
            return
        }
        // New items are appended after the existing ones, keeping earlier positions unchanged.
        this.list.addAll(list)
        if (total == 0) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeChanged(total - 1, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are the enum ordinals returned by getItemViewType, so the two must stay in
        // step.
        if (viewType == ItemType.TYPE_OF_TITLES.ordinal) {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_store_choice_titles, null)
            return ChoiceTitleHolder(view)
        } else {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_store_choice_content, null)
            return ChoiceContentHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // Example: header data plus 5 books gives 6 rows, while null data with 5 books gives 5.
        var total = list.size
        if (data != null) {
            total += 1
        }
        return total
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Without header data, positions map straight onto list. With a header, position 1 maps to
        // list[0].
        if (data == null) {
            (holder as ChoiceContentHolder).setData(ctx!!, list[position])
            return
        }

        if (position == 0) {
            (holder as ChoiceTitleHolder).let { titleHolder ->
                titleHolder.setData(ctx!!, data!!)
                // Listeners are reset on every bind, replacing any left on a recycled header
                // holder.
                titleHolder.weekRefresh.setOnClickListener {
                    if (isTitleRefresh) {
                        return@setOnClickListener
                    }
                    if (titlesRefreshClikListen == null) {
                        return@setOnClickListener
                    }
                    // The listener is called first, then the icon starts spinning, then the lock
                    // is set until setTitlesData runs.
                    titlesRefreshClikListen!!.onWeekRefreshClik()
                    titleHolder.refreshAnimationStart(this.ctx!!, titleHolder.weekRefreshIcon)
                    isTitleRefresh = true
                }
                titleHolder.maleRefresh.setOnClickListener {
                    if (isTitleRefresh) {
                        return@setOnClickListener
                    }
                    if (titlesRefreshClikListen == null) {
                        return@setOnClickListener
                    }
                    titlesRefreshClikListen!!.onMaleRefreshClik()
                    titleHolder.refreshAnimationStart(this.ctx!!, titleHolder.maleRefreshIcon)
                    isTitleRefresh = true
                }
                titleHolder.femaleRefresh.setOnClickListener {
                    if (isTitleRefresh) {
                        return@setOnClickListener
                    }
                    if (titlesRefreshClikListen == null) {
                        return@setOnClickListener
                    }
                    titlesRefreshClikListen!!.onFemaleRefreshClik()
                    titleHolder.refreshAnimationStart(this.ctx!!, titleHolder.femaleRefreshIcon)
                    isTitleRefresh = true
                }
            }
        } else {
            (holder as ChoiceContentHolder).setData(ctx!!, list[position - 1])
        }
    }

    /**
     * Only position 0, and only when header data exists, is a title row.
     */
    override fun getItemViewType(position: Int): Int {
        if (data == null) {
            return ItemType.TYPE_OF_CONTENT.ordinal
        }
        if (position == 0) {
            return ItemType.TYPE_OF_TITLES.ordinal
        }
        return ItemType.TYPE_OF_CONTENT.ordinal
    }

    /**
     * The host implements this to load fresh header data and then hand it back through
     * setTitlesData.
     */
    interface RefreshClikListen {
        fun onWeekRefreshClik()
        fun onMaleRefreshClik()
        fun onFemaleRefreshClik()
    }
}
