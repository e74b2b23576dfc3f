/*
 * Feeds a RecyclerView a list made of one book-title row followed by one row per comment.
 * onCreateViewHolder picks the holder type from the view type, and onBindViewHolder binds either
 * the title data or the comment at position minus one. Each comment row's callbacks are forwarded
 * to an optional outer listener, which also receives the row position.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData
import com.dranotec.snowjun.bookstore.book_data.book_detail.CommentDetailData

class DetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val ctx: Context

    private val bookTitle: BookDetailTitleData

    /**
     * Filled by addAll, so adding or removing items in the caller's list afterwards doesn't change
     * the rows shown here.
     */
    private val bookCommentList: MutableList<CommentDetailData> = mutableListOf()

    /**
     * Only the second constructor sets this; the first leaves it false.
     */
    private var isCollection: Boolean = false

    private var clikListener: DetailCommentClikListen? = null

    constructor(ctx: Context, bookTitle: BookDetailTitleData, bookCommentList: List<CommentDetailData>) {
        this.ctx = ctx
        this.bookTitle = bookTitle
        this.bookCommentList.addAll(bookCommentList)
    }

    /**
     * With this constructor the comment list stays empty, so getItemCount returns 1 and only the
     * title row shows.
     */
    constructor(ctx: Context, bookTitle: BookDetailTitleData, isCollection: Boolean) {
        this.ctx = ctx
        this.bookTitle = bookTitle
        this.isCollection = isCollection
    }

    fun getClikListener(): DetailCommentClikListen? {
        return clikListener
    }

    fun setClikListener(clikListener: DetailCommentClikListen?) {
        this.clikListener = clikListener
    }

    /**
     * viewType 0 comes from getItemViewType for position 0; any other value builds a comment
     * holder.
     */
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

    /**
     * The title row adds one: three comments give four rows, and an empty list still gives the
     * title row.
     */
    override fun getItemCount(): Int = bookCommentList.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as DetailTitleHolder).setData(ctx, bookTitle, isCollection)
        } else {
            val mHolder = holder as DetailCommentHolder
            // Comment rows are offset by one because row 0 is the title: position 3 reads comment
            // index 2.
            mHolder.setData(ctx, bookCommentList[position - 1])
            // A fresh forwarding listener is set on every bind, replacing the one left from the
            // holder's previous row. It looks up the adapter's listener at click time, so a
            // setClikListener call made after binding still takes effect.
            mHolder.commentClikListener = object : DetailCommentHolder.CommentClikListen {
                override fun onCommentClik(id: String, name: String) {
                    if (getClikListener() == null) {
                        return
                    }

                    getClikListener()!!.onCommentClik(id, name, position)
                }

                override fun onLikeIsChanged(isChanged: Boolean) {
                    if (getClikListener() == null) {
                        return
                    }

                    getClikListener()!!.onLikeIsChanged(isChanged, position)
                }
            }
        }
    }

    // The first row is the book title, every following row is a comment
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * Receives comment-row events from the adapter, together with the adapter position of the row
     * that raised them.
     */
    interface DetailCommentClikListen {

        fun onCommentClik(id: String, name: String, position: Int)

        fun onLikeIsChanged(isChanged: Boolean, position: Int)
    }

}
