/*
 * Binds one ShelfBookData entry to a book cell that shows a cover, a title and an author. The
 * constructor caches the three child views. setData loads the cover through Glide, rounded by a
 * RadiusTransformation built from the given context, and hides the name or author view when its
 * string is empty.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation

class CommentHolder : RecyclerView.ViewHolder {
    private val icon: ImageView
    private val name: TextView
    private val author: TextView
    private var options: RequestOptions? = null

    constructor(view: View) : super(view) {
        icon = view.findViewById(R.id.item_book_store_choice_comment_v_icon)
        name = view.findViewById(R.id.item_book_store_choice_comment_v_name)
        author = view.findViewById(R.id.item_book_store_choice_comment_v_author)
    }

    fun setData(ctx: Context, data: ShelfBookData) {
        // A new RequestOptions and transformation are built on each bind, not kept in a field
        // across binds.
        Glide.with(ctx).load(data.bookIconUrl).apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx))).into(icon)
        // Both branches set visibility so that a reused cell hidden for an empty value is shown
        // again when the next entry has one.
        if (data.bookName.isEmpty()) {
            name.visibility = View.GONE
        } else {
            name.visibility = View.VISIBLE
            name.text = data.bookName
        }
        if (data.bookAuthor.isEmpty()) {
            author.visibility = View.GONE
        } else {
            author.visibility = View.VISIBLE
            author.text = data.bookAuthor
        }
    }
}
