/*
 * Binds one catalog row, a single TextView, to a chapter from either chapter model or to a
 * bookmark. The chapter overloads show the title and color it by selection first and then by the
 * isVip flag, while bookmarks show their content in the normal color.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean
import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean
import com.dranotec.snowjun.bookstore.R

class BookCatalogHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var content: TextView

    init {
        content = view.findViewById(R.id.item_book_catalog_content)
    }

    fun setData(data: BookChaptersBean.ChatpterBean) {
        content.setText(data.title)
        // Selection takes priority over the VIP coloring; an isVip value other than 0 or 1 sets no
        // color, so a recycled view keeps its previous color.
        if (data.isSelected) {
            content.setTextColor(Color.parseColor("#2cb479"))
            return
        } else {
            when (data.isVip) {
                0 -> content.setTextColor(Color.parseColor("#3c3b41"))
                1 -> content.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    fun setData(data: BookChapterBean) {
        content.setText(data.title)
        if (data.isSelected) {
            content.setTextColor(Color.parseColor("#2cb479"))
            return
        } else {
            when (data.isVip) {
                0 -> content.setTextColor(Color.parseColor("#3c3b41"))
                1 -> content.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    /**
     * Bookmarks have no selection or VIP state, so they always use the normal text color.
     */
    fun setData(data: BookmarkBean) {
        content.setText(data.bookContent)
        content.setTextColor(Color.parseColor("#3c3b41"))
    }
}
