/*
 * Holds one shelf row's views and fills them from a CollBookBean. The constructor looks up the
 * swipe layout, the delete and item containers that the adapter wires to clicks, and the image and
 * text views. setData then sets the cover, title, latest chapter, the two tags and the last-read
 * date for the given book.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.swipe.SwipeLayout
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation
import java.text.SimpleDateFormat
import java.util.Date

class BookShelfListHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Turns a lastRead value into a month-day label; each holder has its own instance.
     */
    var simpleDateFormat = SimpleDateFormat("MM-dd")
    var swipeLayout: SwipeLayout? = null


    var delect: LinearLayout? = null
    var item: LinearLayout? = null
    var bookIcon: ImageView? = null
    var bookName: TextView? = null
    var bookLast: TextView? = null
    var bookUpdate: TextView? = null
    var bookLastRead: TextView? = null
    var date: TextView? = null

    init {

        swipeLayout = view.findViewById(R.id.swipe)

        delect = view.findViewById(R.id.delect)
        item = view.findViewById(R.id.item)

        bookIcon = view.findViewById(R.id.item_book_shelf_new_book_icon)
        bookName = view.findViewById(R.id.item_book_shelf_new_book_name)
        bookLast = view.findViewById(R.id.item_book_shelf_new_book_new)
        bookUpdate = view.findViewById(R.id.item_book_shelf_new_book_new_tag)
        bookLastRead = view.findViewById(R.id.item_book_shelf_new_book_last_tag)
        date = view.findViewById(R.id.item_book_shelf_new_book_date)
    }

    fun setData(ctx: Context, bean: CollBookBean, position: Int) {
        // Glide loads the cover into bookIcon with RadiusTransformation applied as the bitmap
        // transform.
        Glide.with(ctx).load(bean.getCover()).apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx))).into(this.bookIcon!!)
        this.bookName!!.setText(bean.getTitle())
        if (!bean.getLastChapter().isEmpty()) {
            this.bookLast!!.setVisibility(View.VISIBLE)
            var s = ctx.getResources().getString(R.string.book_shelf_second_new)
            // The string resource is a format whose placeholder receives the last chapter. The
            // color span then covers the formatted text from offset 6 to its end.
            s = String.format(s, bean.getLastChapter())
            val builder = SpannableStringBuilder(s)
            builder.setSpan(ForegroundColorSpan(ctx.getResources().getColor(R.color.color_2cb479)), 6, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.bookLast!!.setText(builder)
        } else {
            this.bookLast!!.setVisibility(View.GONE)
        }
        // Each view is set either way, so a recycled row keeps none of another book's state.
        if (bean.getIsUpdate())
            this.bookUpdate!!.setVisibility(View.VISIBLE)
        else
            this.bookUpdate!!.setVisibility(View.GONE)
        // The adapter sets updated to "1" only on the most recently read book, and only when its
        // time is newer than the saved one. So after a setData call, at most one row shows this
        // tag.
        if (bean.getUpdated() != null && !bean.getUpdated().isEmpty()) {
            this.bookLastRead!!.setVisibility(View.VISIBLE)
        } else {
            this.bookLastRead!!.setVisibility(View.GONE)
        }
        if (bean.getLastRead() != null && !bean.getLastRead().isEmpty()) {
            // lastRead holds milliseconds since the epoch as text. parseLong throws
            // NumberFormatException on a value that is not a number.
            val mill = java.lang.Long.parseLong(bean.getLastRead())
            val date = Date(mill)
            this.date!!.setVisibility(View.VISIBLE)
            this.date!!.setText(simpleDateFormat.format(date))
        } else {
            this.date!!.setVisibility(View.GONE)
        }
    }

}
