/*
 * Lists a book's chapter titles in a RecyclerView, backed by whichever of the two chapter lists is
 * present, and BookCatalogHolder draws each row. A tap on a row passes its adapter position to the
 * registered OnItemClikListen. setSelected keeps at most one row highlighted by flipping
 * isSelected on the old and new items and calling notifyItemChanged for just those two positions,
 * so the holder redraws them in the selected or normal color.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean
import com.dranotec.snowjun.bookstore.R

/**
 * Shows list when it is non-null, otherwise chapters; with both null the adapter is empty.
 */
class BookCatalogAdapter(private val ctx: Context, private val list: List<BookChaptersBean.ChatpterBean>?,
                         private val chapters: List<BookChapterBean>?) : RecyclerView.Adapter<BookCatalogHolder>() {

    private var itemClikListen: OnItemClikListen? = null
    /**
     * Holds -1 until the first selection is made, and afterwards the index of the highlighted
     * item.
     */
    private var selectedLastPostion = -1

    fun getItemClikListen(): OnItemClikListen? {
        return itemClikListen
    }

    fun setItemClikListen(itemClikListen: OnItemClikListen?) {
        this.itemClikListen = itemClikListen
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookCatalogHolder {
        // The view is inflated with no parent, so it is not attached at this point.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_catalog, null)
        return BookCatalogHolder(view)
    }

    override fun getItemCount(): Int {
        return if (null == list) {
            if (null == chapters) {
                0
            } else {
                chapters.size
            }
        } else {
            list.size
        }
    }

    override fun onBindViewHolder(holder: BookCatalogHolder, position: Int) {
        if (null == list) {
            holder.setData(chapters!![position])
        } else {
            holder.setData(list[position])
        }

        // The listener is set again on every bind and captures the position it was bound with.
        holder.content.setOnClickListener {
            if (null != itemClikListen) {
                itemClikListen!!.onItemClikListener(position)
            }
        }
    }


    //手动刷新
    fun setSelected(position: Int) {
        // Selecting the row that is already highlighted does nothing and skips the redraws.
        if (selectedLastPostion == position) {
            return
        }
        // Only the chapters path checks bounds on the first selection; an out-of-range position
        // shows a toast and leaves nothing selected.
        if (selectedLastPostion == -1) {
            if (null == list) {
                if (position >= chapters!!.size) {
                    Toast.makeText(ctx, "数据异常", Toast.LENGTH_SHORT).show()
                    return
                }
                chapters[position].isSelected = true
                notifyItemChanged(position)
                selectedLastPostion = position
            } else {
                list[position].isSelected = true
                notifyItemChanged(position)
                selectedLastPostion = position
            }
        } else {
            // Here a non-null but empty list also falls back to chapters.
            if (null == list || null != list && list.isEmpty()) {
                // Example: going from 3 to 7 clears item 3, marks item 7, rebinds both rows and
                // stores 7 as the new last position.
                chapters!![selectedLastPostion].isSelected = false
                notifyItemChanged(selectedLastPostion)
                chapters[position].isSelected = true
                notifyItemChanged(position)
                selectedLastPostion = position
            } else {
                list[selectedLastPostion].isSelected = false
                notifyItemChanged(selectedLastPostion)
                list[position].isSelected = true
                notifyItemChanged(position)
                selectedLastPostion = position
            }
        }

    }

    /**
     * Callback for row taps, which receives the tapped position.
     */
    interface OnItemClikListen {
        fun onItemClikListener(position: Int)
    }
}
