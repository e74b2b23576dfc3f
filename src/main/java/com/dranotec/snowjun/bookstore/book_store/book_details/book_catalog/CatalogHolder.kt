/*
 * Holds one catalog row's text view, bound by ButterKnife when the holder is built, and shows a
 * chapter's title in a colour chosen by its isVip value.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookTabData

class CatalogHolder(view: View):RecyclerView.ViewHolder(view) {
    @BindView(R.id.item_book_catalog_content)
    lateinit var content:TextView
    init {
        ButterKnife.bind(this,view)
    }
    fun setData(data: BookTabData){
        // An isVip of 0 gives dark text and 1 gives grey; any other value leaves the colour the
        // view already has.
        when(data.isVip.toInt()){
            0-> content.setTextColor(Color.parseColor("#3c3b41"))
            1-> content.setTextColor(Color.parseColor("#999999"))
        }
        content.setText(data.title)
    }
}
