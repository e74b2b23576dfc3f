/*
 * Shows a list of shelf books in a RecyclerView and, when type is true, adds one "add book" tile
 * after the last book. The constructor copies the given books into the adapter's own list, and
 * refreshList replaces that content and redraws every row. getItemCount and onBindViewHolder both
 * compare positions with the list size to tell a book row from the extra tile. Tapping a book
 * opens its detail screen, while tapping the tile does nothing here.
 */
package com.dranotec.snowjun.bookstore.book_shelf.first_version

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity

/**
 * 书架展示 适配器
 */
class ShelfRecyclerAdapter(ctx: Context, bookList: List<ShelfBookData>, type: Boolean) : RecyclerView.Adapter<ShelfRecyclerHolder>() {

    var ctx: Context
    var bookList: MutableList<ShelfBookData>? = ArrayList()
    var type = false//为 true 时 列表末尾多一项 添加书籍

    init {
        this.ctx = ctx
        // addAll copies the elements into this adapter's own ArrayList, so later changes to the
        // caller's list show only after refreshList.
        this.bookList!!.addAll(bookList)
        this.type = type
    }


    fun refreshList(bookList: List<ShelfBookData>) {
        this.bookList!!.clear()
        this.bookList!!.addAll(bookList)
        // notifyDataSetChanged rebinds every row, because no per-item change is tracked.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfRecyclerHolder {
        var v = LayoutInflater.from(ctx).inflate(R.layout.item_shelf_recycler, null)
        return ShelfRecyclerHolder(v)
    }

    override fun getItemCount(): Int {
        if (bookList == null) {
            return 0
        } else {
            if (type) {
                // For example, 3 books with type true give 4 items, and position 3 is the add
                // tile.
                return bookList!!.size + 1
            } else {
                return bookList!!.size
            }
        }
    }

    override fun onBindViewHolder(holder: ShelfRecyclerHolder, position: Int) {
        if (bookList == null) {
            return
        }
        holder.itemView.setOnClickListener {
            // The bounds check keeps the extra tile, whose position equals the size, from indexing
            // past the list.
            if (position < this.bookList!!.size) {
                BookDetailActivity.goToBookDetailActivity(this.ctx, this.bookList!![position].bookId)//  跳转到书籍详情界面
            }
        }

        // Holders are recycled, so the author starts hidden for the tile and for a book without one.
        holder.author.visibility = View.GONE
        // position can equal the size only when type is true, because otherwise getItemCount never
        // reaches it.
        if (position == bookList!!.size) {//最后一项
            holder.icon.setImageResource(R.mipmap.add_book_shelf)
            holder.name.visibility = View.GONE
        } else {
            Glide.with(ctx).load(this.bookList!![position].bookIconUrl).into(holder.icon)
            holder.name.visibility = View.VISIBLE
            holder.name.text = this.bookList!![position].bookName
            // Returns early, leaving the author hidden.
            if (this.bookList!![position].bookAuthor == null || this.bookList!![position].bookAuthor!!.isEmpty()) {
                return
            }
            holder.author.visibility = View.VISIBLE
            holder.author.text = this.bookList!![position].bookAuthor

        }
    }

}
