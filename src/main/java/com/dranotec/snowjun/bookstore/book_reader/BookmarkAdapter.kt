/*
 * Recycler adapter that shows bookmarks using the catalog's item layout and holder. Each row's
 * click reports its adapter position through bookmarkClikListener, and clicks do nothing while no
 * listener is set. A null list gives zero rows, so onBindViewHolder is never reached with it.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog.BookCatalogHolder

class BookmarkAdapter(private val ctx: Context, private val list: List<BookmarkBean>?) : RecyclerView.Adapter<BookCatalogHolder>() {

    var bookmarkClikListener: BookmarkClikListen? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookCatalogHolder {
        // Inflating with a null parent means the root layout params in the XML are not applied.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_catalog, null)
        return BookCatalogHolder(view)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: BookCatalogHolder, position: Int) {
        holder.setData(list!![position])
        holder.itemView.setOnClickListener {
            if (bookmarkClikListener != null) {
                bookmarkClikListener!!.bookmarkClikListener(position)
            }
        }
    }

    interface BookmarkClikListen {
        fun bookmarkClikListener(position: Int)
    }
}
