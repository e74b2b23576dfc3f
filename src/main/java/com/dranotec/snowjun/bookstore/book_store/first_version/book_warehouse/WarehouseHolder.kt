/*
 * Fills one book row of the shared item layout from either a ShelfBookData or a CollBookBean. It
 * loads the cover through Glide with a RadiusTransformation and renders the description as HTML.
 * Both setData overloads set the visibility of each optional view on every call, because a
 * recycled holder keeps whatever state its previous item left. Null or empty author, type and
 * count hide their views; list type 1 also hides type and count and shows rank badges instead.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation

class WarehouseHolder(view: View) : RecyclerView.ViewHolder(view) {
    var icon: ImageView = view.findViewById(R.id.item_book_list_common_icon)
    var tip: ImageView = view.findViewById(R.id.item_book_list_common_tip)
    var name: TextView = view.findViewById(R.id.item_book_list_common_name)
    var author: TextView = view.findViewById(R.id.item_book_list_common_author)
    var content: TextView = view.findViewById(R.id.item_book_list_common_content)
    var type: TextView = view.findViewById(R.id.item_book_list_common_type)
    var number: TextView = view.findViewById(R.id.item_book_list_common_number)

    fun setData(ctx: Context, listType: Int, data: ShelfBookData, position: Int) {
        Glide.with(ctx)
                .load(data.bookIconUrl)
                .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                .into(icon)
        name.text = data.bookName
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N), so
        // older devices fall back to the one-argument form.
        content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(data.bookContenUrl, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(data.bookContenUrl)
        // Null and empty author both end in GONE, and VISIBLE is set explicitly because a recycled
        // row may have hidden the view.
        if (data.bookAuthor == null) {
            author.visibility = View.GONE
        } else {
            if (data.bookAuthor.isEmpty()) {
                author.visibility = View.GONE
            } else {
                author.visibility = View.VISIBLE
                author.text = data.bookAuthor
            }
        }
        if (data.bookType == null) {
            type.visibility = View.GONE
        } else {
            if (data.bookType.isEmpty()) {
                type.visibility = View.GONE
            } else if (listType == 1) {
                type.visibility = View.GONE
            } else {
                type.visibility = View.VISIBLE
                type.text = data.bookType
            }
        }
        if (data.bookNum == null) {
            number.visibility = View.GONE
        } else {
            if (data.bookNum.isEmpty()) {
                number.visibility = View.GONE
            } else if (listType == 1) {
                number.visibility = View.GONE
            } else {
                number.visibility = View.VISIBLE
                // For example, bookNum "12" with listType 0 shows "12" followed by the fixed
                // suffix; the value is shown as stored, with no formatting.
                number.text = data.bookNum + "人在读"
            }
        }
        // Rank badges appear only when listType is 1, and only at positions 0 to 3; from position 4 on
        // the badge is hidden again.
        if (listType != 1) {
            tip.visibility = View.GONE
        } else {
            tip.visibility = View.VISIBLE
        }
        // For list types other than 1, returns here so no badge image is set. With listType 1 and
        // position 5, the tip is first made visible and then hidden by the else branch.
        if (tip.visibility != View.VISIBLE) return
        when (position) {
            0 -> tip.setImageResource(R.mipmap.icon_tip_rank1)
            1 -> tip.setImageResource(R.mipmap.icon_tip_rank2)
            2 -> tip.setImageResource(R.mipmap.icon_tip_rank3)
            3 -> tip.setImageResource(R.mipmap.icon_tip_rank4)
            else -> tip.visibility = View.GONE
        }
    }

    fun setData(ctx: Context, data: CollBookBean) {
        Glide.with(ctx)
                .load(data.cover)
                .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                .into(icon)
        name.text = data.title
        content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(data.shortIntro, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(data.shortIntro)
        if (data.author == null) {
            author.visibility = View.GONE
        } else {
            if (data.author.isEmpty()) {
                author.visibility = View.GONE
            } else {
                author.visibility = View.VISIBLE
                author.text = data.author
            }
        }
        // CollBookBean has no source for these three views, so they are hidden outright; otherwise
        // a holder last bound to a ranked row could keep its badge or count.
        type.visibility = View.GONE
        number.visibility = View.GONE
        tip.visibility = View.GONE
    }

}
