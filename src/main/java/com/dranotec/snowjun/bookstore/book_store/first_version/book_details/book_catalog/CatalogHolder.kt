package com.dranotec.snowjun.bookstore.book_store.first_version.book_details.book_catalog

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookTabData

/**
 * Holds the text view of one catalog row and styles it according to the chapter's isVip value.
 */
class CatalogHolder(itemView: View):RecyclerView.ViewHolder(itemView){
    var content: TextView = itemView.findViewById<TextView>(R.id.item_book_catalog_content)
    fun setData(data: BookTabData) {
        // free chapters are dark, VIP chapters grey
        when (data.isVip.toInt()){
            0 -> content.setTextColor(Color.parseColor("#3c3b41"))
            1 -> content.setTextColor(Color.parseColor("#999999"))
        }
        content.text = data.title

    }

}
