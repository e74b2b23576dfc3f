/*
 * Shows a grid of ShelfBookData items, each bound by CommentHolder; tapping an item opens the book
 * detail screen for its bookId. The constructor copies the given list. With type 1 it keeps at
 * most the first four entries; otherwise it keeps them all.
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
 * 自定义评论
 */

class ChoiceCommentAdapter(ctx: Context, list: List<ShelfBookData>?, type: Int) :
        RecyclerView.Adapter<CommentHolder>() {

    private var ctx: Context? = null
    private val list: MutableList<ShelfBookData> = ArrayList()

    /**
     * The two-argument form passes type 0, which keeps the whole list.
     */
    constructor(ctx: Context, list: List<ShelfBookData>?) : this(ctx, list, 0) {
    }

    init {
        this.ctx = ctx

        if (list != null && !list.isEmpty()) {
            this.list.clear()
            if (type == 1) {
                // Example: 7 books with type 1 keeps indices 0 to 3, while 2 books keeps both.
                val count = if (list.size >= 4) 4 else list.size
                for (index in 0 until count) {
                    this.list.add(list[index])
                }
            } else {
                this.list.addAll(list)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_store_choice_comment_v, null)
        return CommentHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        holder.setData(ctx!!, list[position])

        // The listener is reattached on each bind, so a recycled holder opens the book now at its
        // position.
        holder.itemView.setOnClickListener {
            BookDetailActivity.goToBookDetailActivity(this.ctx!!, list[position].bookId)
        }
    }
}
