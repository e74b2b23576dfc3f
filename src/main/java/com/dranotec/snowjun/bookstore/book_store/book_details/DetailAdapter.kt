/*
 * RecyclerView adapter for the book detail list: row 0 shows the title data and each later row
 * shows one comment. getItemViewType and onCreateViewHolder pick the holder type from that split,
 * onBindViewHolder maps row n to comment n-1, and clicks from the comment holders are passed to
 * the outside clikListener along with the row position.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData
import com.dranotec.snowjun.bookstore.book_data.book_detail.CommentDetailData

/**
 *  详情适配器
 */
class DetailAdapter(private val ctx: Context, private val bookTitle: BookDetailTitleData) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The secondary constructor copies the caller's comments into this list, so later changes to
     * the caller's list do not reach the adapter; the primary constructor leaves it empty.
     */
    private val bookCommentList = mutableListOf<CommentDetailData>()
    var clikListener: DetailCommentClikListen? = null

    constructor(ctx: Context,
                bookTitle: BookDetailTitleData,
                bookCommentList: MutableList<CommentDetailData>):this(ctx,bookTitle){
        this.bookCommentList.addAll(bookCommentList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_detail_title, null)
            holder = DetailTitleHolder(view)
        } else {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_detail_comment, null)
            holder = DetailCommentHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // Adds one row for the title: three comments give four rows, and with no comments only the
        // title row remains.
        return bookCommentList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as DetailTitleHolder).setData(ctx, bookTitle)
        } else {
            holder as DetailCommentHolder
            // Row 2 reads comment index 1. The listener below captures the position at bind time
            // and reads clikListener on each click, so a listener set after binding still gets
            // clicks and a null one drops them.
            holder.setData(ctx, bookCommentList[position - 1])
            holder.commentClikListener = object : DetailCommentHolder.CommentClikListen {
                override fun onCommentClik(id: String, name: String) {
                    if (null == clikListener) {
                        return
                    }
                    clikListener!!.onCommentClik(id, name, position)
                }

                override fun onLikeIsChanged(isChanged: Boolean) {
                    if (null == clikListener) {
                        return
                    }
                    clikListener!!.onLikeIsChanged(isChanged, position)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            0
        else
            1
    }

    interface DetailCommentClikListen {
        fun onCommentClik(id: String, name: String, position: Int)

        fun onLikeIsChanged(isChanged: Boolean, position: Int)
    }
}
