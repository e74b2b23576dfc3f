/*
 * Fills one editor row from a BookShelfEditorData: tick icon, cover loaded with Glide, title,
 * latest chapter and an optional last-read date. The adapter calls setData on every bind, so each
 * call sets every field again, including the date row's visibility.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version.book_editor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_shelf.BookShelfEditorData
import java.text.SimpleDateFormat
import java.util.Date

class BookShelfEditorHolder(view: View): RecyclerView.ViewHolder(view) {
    private val select = view.findViewById<ImageView>(R.id.item_book_shelf_editor_selected)
    private val icon = view.findViewById<ImageView>(R.id.item_book_shelf_editor_icon)
    private val title = view.findViewById<TextView>(R.id.item_book_shelf_editor_name)
    private val last = view.findViewById<TextView>(R.id.item_book_shelf_editor_new)
    private val date = view.findViewById<TextView>(R.id.item_book_shelf_editor_date)
    /**
     * Shows month and day only, for example 03-07.
     */
    private val simpleDateFormat = SimpleDateFormat("MM-dd")

    fun setData(ctx: Context, data: BookShelfEditorData) {
        when {
            // The two branches cover both flag values, so the tick icon always matches isSelected.
            !data.isSelected -> select.setImageResource(R.mipmap.icon_selected_no_gray)
            data.isSelected -> select.setImageResource(R.mipmap.icon_selected)
        }
        Glide.with(ctx).load(data.data!!.cover).into(icon)
        title.text = data.data!!.title
        last.text = data.data!!.lastChapter
        // lastRead is parsed as epoch milliseconds. When it is null or empty, the date view is set
        // to GONE so it takes no space.
        if(!data.data!!.lastRead.isNullOrEmpty()) {
            val time = data.data!!.lastRead!!.toLong()
            val readDate = Date(time)
            date.visibility = View.VISIBLE
            date.text = simpleDateFormat.format(readDate)
        } else {
            date.visibility = View.GONE
        }
    }
}
