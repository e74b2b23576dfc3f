/*
 * Backs a RecyclerView with its own copy of a ShelfBookData list and binds each row through
 * RankListHolder.setData in the choice-content item layout. refreshData replaces the rows and
 * loadMore appends to them.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.general_list

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

class RankListAdapter(private val ctx: Context, list: List<ShelfBookData>?) : RecyclerView.Adapter<RankListHolder>() {
    private val list: MutableList<ShelfBookData>

    init {
        this.list = ArrayList()
        if (list != null) {
            this.list.clear()
            this.list.addAll(list)
        }
    }

    /**
     * An empty list is ignored rather than clearing the rows, so a refresh that returns nothing
     * keeps what is already shown.
     */
    fun refreshData(list: List<ShelfBookData>) {
        if (list.isEmpty())
            return
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadMore(list: List<ShelfBookData>) {
        if (list.isEmpty())
            return
        // Appends after the existing rows and redraws the whole list rather than only the inserted
        // range.
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankListHolder {
        return RankListHolder(LayoutInflater.from(ctx).inflate(R.layout.item_book_store_choice_content, null))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RankListHolder, position: Int) {
        holder.setData(ctx, list[position])
    }
}
