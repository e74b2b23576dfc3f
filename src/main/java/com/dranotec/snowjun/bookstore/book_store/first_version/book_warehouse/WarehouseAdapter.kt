/*
 * Feeds a RecyclerView of book rows from one of two sources. The first source is ShelfBookData
 * items, which are bound with a list type and open the detail screen on tap. The second is
 * CollBookBean items, which open the reader on tap and finish the hosting activity. The
 * ShelfBookData list is checked first in both counting and binding, so the two always agree on
 * which list positions index into. WarehouseHolder draws each row.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity

class WarehouseAdapter : RecyclerView.Adapter<WarehouseHolder> {

    var list: MutableList<ShelfBookData> = ArrayList()
    var listBook: MutableList<CollBookBean> = ArrayList()
    var ctx: Context? = null
    /**
     * Passed through to WarehouseHolder.setData; the CollBookBean constructor fixes it at 0.
     */
    var type: Int = 0

    constructor(ctx: Context, listBook: MutableList<CollBookBean>) {
        this.ctx = ctx
        this.listBook.addAll(listBook)
        type = 0
    }

    constructor(ctx: Context, list: List<ShelfBookData>?, type: Int) {
        this.ctx = ctx
        list?.let { this.list.addAll(it) }
        this.type = type
    }

    /**
     * Appends the new items and redraws every row.
     */
    fun loadMoreData(list: List<ShelfBookData>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun cleanData() {
        this.list.clear()
        notifyDataSetChanged()
    }

    fun refreshData(list: List<ShelfBookData>) {
        // Empty input leaves the current rows in place rather than clearing them, so callers must
        // use cleanData to empty the list.
        if (list.isEmpty()) {
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarehouseHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_list_common, null)
        return WarehouseHolder(view)
    }

    override fun getItemCount(): Int {
        when {
            list.isNotEmpty() -> return list.size
            listBook.isNotEmpty() -> return listBook.size
            else -> return 0
        }
    }

    override fun onBindViewHolder(holder: WarehouseHolder, position: Int) {
        when {
            !list.isEmpty() -> {
                holder.setData(ctx!!, type, list[position], position)
                // Reads list[position] from the position captured at bind time.
                holder.itemView.setOnClickListener { BookDetailActivity.goToBookDetailActivity(ctx!!, list[position].bookId) }
            }
            !listBook.isEmpty() -> {
                holder.setData(ctx!!, listBook[position])
                holder.itemView.setOnClickListener {
                    // The collection flag is looked up in the database at click time rather than
                    // taken from the bound bean.
                    var isCollection = CollBookHelper.getsInstance(ctx).findBookById(listBook[position]._id).isCollection
                    // ctx must be an Activity here, because it is cast and finished right after
                    // the reader is launched.
                    BookReadActivity.goToBookReadActivity(ctx!!, listBook[position]._id, isCollection)
                    (ctx as Activity).finish()
                }
            }
        }
    }

}
