/*
 * Fills one book row of the warehouse list from either a ShelfBookData or a CollBookBean. Views
 * are bound once in init, and a 100×100 Glide resize is prepared there, so setData must only run
 * after construction. Holders are reused across rows, so each setData call sets the visibility of
 * every optional view. This keeps anything from a previous row off the screen.
 */
package com.dranotec.snowjun.bookstore.book_store.book_warehouse

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

class WarehouseHolder(view: View) : RecyclerView.ViewHolder(view) {
    @BindView(R.id.item_book_list_common_icon)
    lateinit var icon: ImageView

    @BindView(R.id.item_book_list_common_name)
    lateinit var name: TextView

    @BindView(R.id.item_book_list_common_content)
    lateinit var content: TextView

    @BindView(R.id.item_book_list_common_author)
    lateinit var author: TextView

    @BindView(R.id.item_book_list_common_type)
    lateinit var type: TextView

    @BindView(R.id.item_book_list_common_number)
    lateinit var number: TextView

    @BindView(R.id.item_book_list_common_tip)
    lateinit var tip: ImageView
    private var options: RequestOptions? = null

    init {
        ButterKnife.bind(this, view)
        // Cover images for both overloads are requested at 100 by 100 pixels.
        options = RequestOptions.overrideOf(100, 100)
    }

    /**
     * listType 为 1 时为排行，前三名显示名次标记
     */
    fun setData(ctx: Context, listType: Int, data: ShelfBookData, position: Int) {
        // The non-null assertion holds because init always assigns options before any bind.
        Glide.with(ctx).load(data.bookIconUrl).apply(options!!).into(icon)
        name.text = data.bookName
        // On API 24 and up, the flags argument is required; 0 selects legacy parsing, which
        // matches the older call in the else branch.
        content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(data.bookContenUrl, 0)
        } else {
            Html.fromHtml(data.bookContenUrl)
        }
        // A null or empty author hides the label; the same rule is applied to type and number
        // below.
        if (data.bookAuthor == null) {
            author.visibility = View.GONE
        } else {
            if (data.bookAuthor.isNullOrEmpty()) {
                author.visibility = View.GONE
            } else {
                author.visibility = View.VISIBLE
                author.text = data.bookAuthor
            }
        }
        if (data.bookType == null) {
            type.visibility = View.GONE
        } else {
            if (data.bookType.isNullOrEmpty()) {
                type.visibility = View.GONE
            } else {
                type.visibility = View.VISIBLE
                type.text = data.bookType
            }
        }
        if (data.bookNum == null) {
            number.visibility = View.GONE
        } else {
            if (data.bookNum.isNullOrEmpty()) {
                number.visibility = View.GONE
            } else {
                number.visibility = View.VISIBLE
                // Everything from the last dot onward is dropped, so "1523.0" shows as "1523人在读";
                // a value with no dot is shown whole.
                val dot = data.bookNum.lastIndexOf(".")
                var last: String = if (dot >= 0) data.bookNum.substring(0, dot) else data.bookNum
                number.text = last + "人在读"
            }
        }
        if (listType == 1) {
            tip.visibility = View.VISIBLE
        } else {
            tip.visibility = View.GONE
        }
        // The rank badge shows only when listType is 1 and position is 0, 1 or 2; any later row hides it.
        if (tip.visibility == View.VISIBLE) {
            if (position == 0) {
                tip.setImageResource(R.mipmap.icon_tip_rank_first)
            } else if (position == 1) {
                tip.setImageResource(R.mipmap.icon_tip_rank_second)
            } else if (position == 2) {
                tip.setImageResource(R.mipmap.icon_tip_rank_third)
            } else {
                tip.visibility = View.GONE
            }
        }

    }

    /**
     * Used for CollBookBean rows, which carry no type, reader count or rank, so those three views
     * are always hidden.
     */
    fun setData(ctx: Context, data: CollBookBean) {
        Glide.with(ctx).load(data.cover).apply(options!!).into(icon)
        name.text = data.title
        content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(data.shortIntro, 0)
        } else {
            Html.fromHtml(data.shortIntro)
        }
        // An empty author string hides the label just like a null one.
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
        type.visibility = View.GONE
        number.visibility = View.GONE
        tip.visibility = View.GONE
    }
}
