/*
 * Keeps its own list of BookConsumptionData and binds each entry to a ConsumptionHolder built from
 * item_consumption. onRefresh replaces the list and onLoadMore appends to it; both ignore empty
 * input and redraw every row.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookConsumptionData

class ConsumptionAdapter : RecyclerView.Adapter<ConsumptionHolder> {

    /**
     * Items are copied into this list, so later adds or removes on the caller's list do not change
     * what is shown.
     */
    private val list = mutableListOf<BookConsumptionData>()
    private val ctx: Context

    constructor(ctx: Context, list: MutableList<BookConsumptionData>?) : super() {
        this.ctx = ctx
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list)
        }
    }

    /**
     * An empty refresh returns early, so the old rows stay visible instead of being cleared.
     */
    fun onRefresh(list: List<BookConsumptionData>) {
        if (list.isEmpty())
            return
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun onLoadMore(list: List<BookConsumptionData>) {
        if (list.isEmpty())
            return
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumptionHolder {
        // With a null parent, the layout_* attributes on the item's root view are not applied.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_consumption, null)
        return ConsumptionHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ConsumptionHolder, position: Int) {
        holder.setData(list[position])
    }
}
