/*
 * Binds one content row of the recommendation list in one of two modes, chosen per item by whether
 * it carries a nested book list. A non-empty list hides the single-book group and shows a nested
 * four-column grid driven by ChoiceCommentAdapter. Otherwise the group shows cover, name,
 * description, author, type and status, and a tap opens the book detail screen. Each mode sets
 * both views' visibility explicitly, because a recycled holder may arrive in the other mode.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookListData
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity

/**
 * 好书推荐content ViewHolder
 */

class ChoiceContentHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val icon: ImageView
    private val name: TextView
    private val des: TextView
    private val author: TextView
    private val classification: TextView
    private val status: TextView
    private val group: ConstraintLayout
    private val recycler: RecyclerView

    init {
        icon = view.findViewById(R.id.item_book_store_choice_content_icon)
        name = view.findViewById(R.id.item_book_store_choice_content_name)
        des = view.findViewById(R.id.item_book_store_choice_content_des)
        author = view.findViewById(R.id.item_book_store_choice_content_author)
        classification = view.findViewById(R.id.item_book_store_choice_content_classification)
        status = view.findViewById(R.id.item_book_store_choice_content_status)
        group = view.findViewById(R.id.item_book_store_choice_content_group)
        recycler = view.findViewById(R.id.item_book_store_choice_content_recycler)

    }

    /**
     * A null or empty nested list falls through to the single-book layout.
     */
    fun setData(ctx: Context, data: StoreBookListData) {

        if (data.list != null && !data.list!!.isEmpty()) {
            setRecycler(ctx, data)
            return
        }

        setCommentData(ctx, data)
    }

    private fun setCommentData(ctx: Context, data: StoreBookListData) {
        // Both visibilities are forced here because the holder may last have been bound by
        // setRecycler.
        if (group.visibility != View.VISIBLE) {
            group.visibility = View.VISIBLE
        }
        if (recycler.visibility != View.GONE) {
            recycler.visibility = View.GONE
        }

        // The cover is loaded with a RadiusTransformation applied as the bitmap transform.
        Glide.with(ctx)
                .load(data.bookIconUrl)
                .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                .into(icon)
        name.text = data.bookName
        des.text = data.bookContenUrl
        author.text = data.bookAuthor
        // Visibility is restored first, because an earlier bind may have hidden the status badge.
        status.visibility = View.VISIBLE
        // Any status other than 0 or 1 hides the badge. For example, 2 leaves it GONE.
        when (data.status) {
        // 0连载中，1完结，其他隐藏
            0 -> {
                status.text = "连载中"
                status.setTextColor(ctx.resources.getColor(R.color.color_70a6e2))
                status.background = ctx.resources.getDrawable(R.drawable.bg_70a6e2_stroke_line_corners_1)
            }

            1 -> {
                status.text = "已完结"
                status.setTextColor(ctx.resources.getColor(R.color.color_2cb479))
                status.background = ctx.resources.getDrawable(R.drawable.bg_2cb479_stroke_line_corners_1)
            }

            else -> status.visibility = View.GONE
        }
        classification.text = data.bookType

        // The click target is the whole group, carrying this item's bookId.
        group.setOnClickListener {
            BookDetailActivity.goToBookDetailActivity(ctx, data.bookId)
        }

    }

    private fun setRecycler(ctx: Context, data: StoreBookListData) {
        // This mirrors setCommentData: hide the single-book group and show the grid.
        if (group.visibility != View.GONE) {
            group.visibility = View.GONE
        }
        if (recycler.visibility != View.VISIBLE) {
            recycler.visibility = View.VISIBLE
        }

        // Four columns, stacked vertically.
        recycler.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        // A new adapter is built on each bind with the two-argument constructor, so every nested
        // book is shown.
        val adapter = ChoiceCommentAdapter(ctx, data.list)
        recycler.adapter = adapter
        recycler.setHasFixedSize(true)
        // Disabling nested scrolling leaves scrolling to the outer list.
        recycler.isNestedScrollingEnabled = false
    }

}
