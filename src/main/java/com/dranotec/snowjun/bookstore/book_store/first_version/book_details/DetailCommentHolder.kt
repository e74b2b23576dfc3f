/*
 * Shows one comment row: avatar, name, text, date, a like toggle, a reply button and a nested list
 * of replies. setData fills the views for one comment and installs click handlers that report to
 * commentClikListener, which the adapter assigns right after each setData. oldLike keeps the like
 * state from the last bind, so a later toggle can be compared against it.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.CommentDetailData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.comment_base.BaseCommentAdapter

class DetailCommentHolder(view: View) : RecyclerView.ViewHolder(view) {

    lateinit var icon: ImageView

    lateinit var name: TextView

    lateinit var content: TextView

    lateinit var date: TextView

    lateinit var like: ImageView

    lateinit var comment: ImageView

    lateinit var commentList: RecyclerView

    private val options: RequestOptions

    /**
     * Like state as read from the data at bind time; it is the baseline for the flag a toggle
     * reports.
     */
    private var oldLike = false

    var commentClikListener: CommentClikListen? = null

    init {
        icon = view.findViewById(R.id.item_book_detail_comment_icon)
        name = view.findViewById(R.id.item_book_detail_comment_name)
        content = view.findViewById(R.id.item_book_detail_comment_content)
        date = view.findViewById(R.id.item_book_detail_comment_date)
        like = view.findViewById(R.id.item_book_detail_comment_like)
        comment = view.findViewById(R.id.item_book_detail_comment_comment)
        commentList = view.findViewById(R.id.item_book_detail_comment_recycler)

        // Avatars are cropped to a circle and sized to 100 by 100 pixels; the options are built
        // once per holder and reused on every bind.
        options = RequestOptions.circleCropTransform().override(100, 100)
    }

    fun setData(ctx: Context, data: CommentDetailData) {
        Glide.with(ctx).load(data.icon).apply(options).into(icon)
        name.text = data.name
        content.text = data.content
        date.text = data.date

        // Values other than 0 and 1 match neither branch, so the icon selection and oldLike keep
        // whatever the previous bind left.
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

        // A new layout manager and a new BaseCommentAdapter over data.replies are set on each
        // bind, so the nested list shows only the current comment's replies.
        commentList.layoutManager = LinearLayoutManager(ctx)
        commentList.adapter = BaseCommentAdapter(ctx, data.replies)

        // The handler reads commentClikListener when clicked rather than when set, so the listener
        // the adapter assigns after setData is the one that gets called.
        like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The icon toggles even with no listener. The flag sent is true only when the new
                // selection differs from the bound state: bound unliked, select sends true,
                // unselect sends false.
                if (like.isSelected) {
                    like.isSelected = false

                    if (commentClikListener == null) {
                        return
                    }

                    commentClikListener!!.onLikeIsChanged(oldLike)

                } else {
                    like.isSelected = true

                    if (commentClikListener == null) {
                        return
                    }

                    commentClikListener!!.onLikeIsChanged(!oldLike)
                }
            }
        })

        // Reports the id and name of the comment bound in this call; with no listener the click
        // does nothing.
        comment.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                if (commentClikListener == null) {
                    return
                }

                commentClikListener!!.onCommentClik(data.id, data.name)
            }
        })
    }

    /**
     * Per-row callbacks that carry no position; DetailAdapter adds the position when it forwards
     * them.
     */
    interface CommentClikListen {
        fun onLikeIsChanged(isChanged: Boolean)

        fun onCommentClik(id:String, name: String)
    }
}
