/*
 * Shows group contents as a list of cover images and reports taps to a listener. The activity
 * supplies the data with refleshData. Each bound row loads its image through ContentHolder, and a
 * tap forwards the item's id and title to contentClikListener when one is set.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_stack

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkContentData

class BookStarkContentAdapter(private val ctx: Context) : RecyclerView.Adapter<ContentHolder>() {

    /**
     * This is the adapter's own copy, so the caller's list can change without affecting what is
     * shown.
     */
    private var list: MutableList<BookStarkContentData> = mutableListOf()

    var contentClikListener: ContentClikListen? = null


    /**
     * An empty input returns early, which leaves the current items and skips the notify. A
     * non-empty input replaces everything.
     */
    fun refleshData(list: List<BookStarkContentData>) {
        if (list.isEmpty()) {
            return
        }

        this.list.clear()
        this.list.addAll(list)

        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        if (list.isEmpty()) {
            return
        }

        holder.setData(ctx, list[position].img)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Taps made before a listener is assigned are ignored.
                if (contentClikListener == null) {
                    return
                }

                // The title is passed as the name argument, which BookStackActivity forwards to
                // the warehouse screen.
                contentClikListener!!.contentOnClik(list[position].id, list[position].title)
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        // The row is inflated without a parent, so the layout's root params are not applied
        // against the RecyclerView.
        var view = LayoutInflater.from(ctx)
                .inflate(R.layout.item_book_stark_content, null)
        return ContentHolder(view)
    }

    interface ContentClikListen {
        fun contentOnClik(id: Int, name: String)
    }
}
