/*
 * Feeds a RecyclerView of book rows from one of two sources: ShelfBookData items in list, or
 * CollBookBean entries in listBook. Whenever list has items, it takes precedence over listBook for
 * both the item count and binding, so the two sources are never mixed in one display. Each row is
 * drawn by WarehouseHolder. Tapping a list row opens that book's detail page, and tapping a
 * listBook row opens the reader.
 */
package com.dranotec.snowjun.bookstore.book_store.book_warehouse

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_store.book_details.BookDetailActivity

class WarehouseAdapter : RecyclerView.Adapter<WarehouseHolder> {
    var list: MutableList<ShelfBookData> = ArrayList()
    var listBook: MutableList<CollBookBean> = ArrayList()
    var ctx: Context? = null //上下文
    var type: Int = 0//1：排行，显示名次标记

    constructor(ctx: Context, listBook: List<CollBookBean>) {
        this.ctx = ctx
        this.listBook.addAll(listBook)
        type = 0
    }

    /**
     * A null list leaves the adapter empty until loadMoreData or refreshData supplies rows.
     */
    constructor(ctx: Context, list: List<ShelfBookData>?, type: Int) {
        this.ctx = ctx
        if (list != null)
            this.list.addAll(list)
        this.type = type
    }

    /**
     * 加载更多
     * @param list
     */
    fun loadMoreData(list: List<ShelfBookData>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 清楚数据
     */
    fun cleanData() {
        // Only list is cleared; if listBook still holds entries, getItemCount and onBindViewHolder
        // fall back to them.
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * 刷新数据
     */
    fun refreshData(list: List<ShelfBookData>) {
        // An empty result keeps the rows already shown instead of blanking the list.
        if (list.isEmpty()) {
            return
        }
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarehouseHolder {
        var view = LayoutInflater.from(ctx).inflate(R.layout.item_book_list_common, null)
        return WarehouseHolder(view)
    }

    override fun getItemCount(): Int {
        if (list.isNotEmpty()) {
            return list.size
        }
        if (listBook.isNotEmpty()) {
            return listBook.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: WarehouseHolder, position: Int) {
        if (!list.isEmpty()) {
            holder.setData(ctx!!, type, list[position], position)
            holder.itemView.setOnClickListener {
                BookDetailActivity.goToBookDetailActivity(ctx!!, list[position].bookId)
            }
        } else if (!listBook.isEmpty()) {
            holder.setData(ctx!!, listBook[position])
            holder.itemView.setOnClickListener {
                BookReadActivity.goToBookReadActivity(ctx!!, listBook[position]._id, true)
                (ctx as Activity).finish()
            }
        }

    }


}
