/*
 * Binds one ShelfBookData entry to a row that shows a cover, a title and an author. The
 * constructor looks up the three child views once. setData loads the cover through Glide with a
 * RadiusTransformation and shows each text view only when its string is non-empty, so it can be
 * called again on a reused holder.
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

class ChoiceMoreHolder : RecyclerView.ViewHolder {
    private val icon: ImageView
    private val name: TextView
    private val author: TextView

    constructor(view: View) : super(view) {
        icon = view.findViewById(R.id.item_book_store_choice_comment_h_icon)
        name = view.findViewById(R.id.item_book_store_choice_comment_h_name)
        author = view.findViewById(R.id.item_book_store_choice_comment_h_author)
    }

    fun setData(ctx: Context, data: ShelfBookData) {
        Glide.with(ctx).load(data.bookIconUrl).apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx))).into(icon)
        // Visibility is set in both branches because a reused holder may still be GONE from an
        // earlier entry with an empty name or author.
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
