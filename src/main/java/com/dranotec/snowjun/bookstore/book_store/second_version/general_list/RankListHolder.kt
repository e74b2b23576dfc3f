/*
 * Binds one ShelfBookData into a book row. It loads the cover through Glide with a
 * RadiusTransformation and fills the name, description, author and type. It also sets a status
 * badge, and a tap on the row opens BookDetailActivity with the book id. The row layout also holds
 * a nested RecyclerView, which setData always hides while showing the content group.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.general_list

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation

// 排行榜
class RankListHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Views are looked up once per holder and reused on each bind of a recycled row.
     */
    private val icon = view.findViewById<ImageView>(R.id.item_book_store_choice_content_icon)
    private val name = view.findViewById<TextView>(R.id.item_book_store_choice_content_name)
    private val des = view.findViewById<TextView>(R.id.item_book_store_choice_content_des)
    private val author = view.findViewById<TextView>(R.id.item_book_store_choice_content_author)
    private val classification = view.findViewById<TextView>(R.id.item_book_store_choice_content_classification)
    private val status = view.findViewById<TextView>(R.id.item_book_store_choice_content_status)
    private val group = view.findViewById<ConstraintLayout>(R.id.item_book_store_choice_content_group)
    private val recycler = view.findViewById<RecyclerView>(R.id.item_book_store_choice_content_recycler)

    fun setData(ctx:Context, data: ShelfBookData) {
        // Visibility is reset on every bind because a recycled holder keeps the state a previous
        // bind left, and it is only assigned when it differs.
        if(group.visibility != View.VISIBLE) { group.visibility = View.VISIBLE }
        if(recycler.visibility != View.GONE) { recycler.visibility = View.GONE }

        Glide.with(ctx).load(data.bookIconUrl)
                .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                .into(icon)
        name.text = data.bookName
        des.text = data.bookContenUrl
        author.text = data.bookAuthor
        // Made visible first because the else branch hides it; otherwise a holder reused from an
        // unknown-status book would keep its badge hidden. Status 0 shows "连载中", 1 shows "已完结",
        // and any other value, e.g. 2, hides the badge.
        status.visibility = View.VISIBLE
        when(data.status) {
            0 -> {// 连载中
                status.text = "连载中"
                status.setTextColor(ctx.resources.getColor(R.color.color_70a6e2))
                status.background = ctx.resources.getDrawable(R.drawable.bg_70a6e2_stroke_line_corners_1)
            }
            1 -> {//已完结
                status.text = "已完结"
                status.setTextColor(ctx.resources.getColor(R.color.color_2cb479))
                status.background = ctx.resources.getDrawable(R.drawable.bg_2cb479_stroke_line_corners_1)
            }
            else -> status.visibility = View.GONE
        }
        classification.text = data.bookType
        // The listener is replaced on every bind, so a tap opens the book bound last to this
        // holder.
        group.setOnClickListener {
            BookDetailActivity.goToBookDetailActivity(ctx, data.bookId)
        }
    }
}
