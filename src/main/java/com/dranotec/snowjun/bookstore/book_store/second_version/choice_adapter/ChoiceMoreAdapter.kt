/*
 * Supplies a horizontal-row adapter with the books of a ShelfBookData list that come after the
 * first four. Rows are bound by ChoiceMoreHolder, and a tap opens the book detail screen.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity

/**
 * 陪伴最多横向adapter
 */

class ChoiceMoreAdapter(ctx: Context, list: List<ShelfBookData>?) :
        RecyclerView.Adapter<ChoiceMoreHolder>() {

    private var ctx: Context? = null
    private val list: MutableList<ShelfBookData> = ArrayList()

    init {

        this.ctx = ctx

        if (list != null && !list.isEmpty()) {
            this.list.clear()
            this.list.addAll(list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceMoreHolder {
        val view = LayoutInflater.from(ctx!!).inflate(R.layout.item_book_store_choice_comment_h, null)
        return ChoiceMoreHolder(view)
    }

    // the first 4 books are shown elsewhere, this adapter shows the rest
    override fun getItemCount(): Int {
        // Example: 6 books give 2 rows, and 3 books give 0 rather than a negative count.
        return maxOf(list.size - 4, 0)
    }

    override fun onBindViewHolder(holder: ChoiceMoreHolder, position: Int) {
        // The same +4 offset used in getItemCount maps position 0 to list[4].
        holder.setData(ctx!!, list[position + 4])

        holder.itemView.setOnClickListener {
            // The bookId is looked up with the same offset, so the tap matches the bound row.
            BookDetailActivity.goToBookDetailActivity(this.ctx!!, list[position + 4].bookId)
        }
    }

}
