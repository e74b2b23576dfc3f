/*
 * Caches a comment row's name and content text views when the holder is built, so the adapter
 * fills them on each bind without looking them up again.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details.comment_base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dranotec.snowjun.bookstore.R

class BaseCommentHolder(v:View):RecyclerView.ViewHolder(v) {
    var name: TextView = v.findViewById<TextView>(R.id.item_book_detail_comment_base_name)
    var content: TextView = v.findViewById<TextView>(R.id.item_book_detail_comment_base_content)
}
