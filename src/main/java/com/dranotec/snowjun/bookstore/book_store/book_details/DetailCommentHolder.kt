/*
 * Binds one comment row of a book detail list. ButterKnife injects the views when the holder is
 * built, and setData fills in the avatar, the texts, the like state and a nested list of replies.
 * Clicks go to an optional listener, which can be set or replaced at any time before a click. The
 * field oldLike keeps the like state from the last bind, so the like click can be compared against
 * it.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.CommentDetailData
import com.dranotec.snowjun.bookstore.book_store.book_details.comment_base.BaseCommentAdapter

class DetailCommentHolder(view: View) : RecyclerView.ViewHolder(view) {
    @BindView(R.id.item_book_detail_comment_icon) lateinit var icon: ImageView
    @BindView(R.id.item_book_detail_comment_name) lateinit var name: TextView
    @BindView(R.id.item_book_detail_comment_content) lateinit var content: TextView
    @BindView(R.id.item_book_detail_comment_date) lateinit var date: TextView
    @BindView(R.id.item_book_detail_comment_like) lateinit var like: ImageView
    @BindView(R.id.item_book_detail_comment_comment) lateinit var comment: ImageView
    @BindView(R.id.item_book_detail_comment_recycler) lateinit var commentList: RecyclerView

    private var oldLike = false

    var commentClikListener: CommentClikListen? = null

    private var options: RequestOptions? = null

    init{
        ButterKnife.bind(this, view)
        // The options are built once per holder and reused by every setData call, which is why the
        // non-null assertion there holds. Each avatar is cropped to a circle at 100 by 100.
        options = RequestOptions
            .circleCropTransform().override(100, 100)
    }

    fun setData(ctx: Context, data: CommentDetailData) {
        Glide.with(ctx).load(data.icon).apply (options!!).into(icon)
        name.text = data.name
        content.text = data.content
        date.text = data.date
        // Any isLike value other than 0 or 1 matches no branch, so the icon and oldLike keep
        // whatever an earlier bind left.
        when (data.isLike) {
            0 -> {
                like.isSelected = false
                oldLike = false
            }
            1 -> {
                like.isSelected = true
                oldLike = true
            }
        }
        // A new layout manager and adapter are set on every bind, so a recycled holder shows only
        // this comment's replies.
        commentList.layoutManager = LinearLayoutManager(ctx)
        commentList.adapter = BaseCommentAdapter(ctx, data.replies)
        // The listener gets true when the new state differs from the bound one: with isLike 0,
        // liking passes true and unliking false. The icon toggles even when no listener is set.
        like.setOnClickListener {
            if (like.isSelected) {
                like.isSelected = false
                commentClikListener?.onLikeIsChanged(oldLike)
            } else {
                like.isSelected = true
                commentClikListener?.onLikeIsChanged(!oldLike)
            }
        }
        // The lambda captures data, so it reports the comment from the most recent bind.
        comment.setOnClickListener {
            commentClikListener?.onCommentClik(data.id, data.name)
        }
    }

    interface CommentClikListen{
        fun onCommentClik(id: String, name: String)
        fun onLikeIsChanged(isChanged: Boolean)
    }
}
