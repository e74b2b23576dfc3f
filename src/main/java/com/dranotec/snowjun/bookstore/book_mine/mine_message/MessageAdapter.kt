package com.dranotec.snowjun.bookstore.book_mine.mine_message

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus

/**
 * Lists push messages. A date header shows only when an item's time differs from the row above
 * it.
 */
class MessageAdapter(ctx : Context, list : List<PushMessageBean>) : RecyclerView.Adapter<MessageHolder>()
{
    private var ctx : Context?
    private var list : List<PushMessageBean>?

    init { this.ctx = ctx;this.list = list }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder = MessageHolder(LayoutInflater.from(ctx).inflate(R.layout.item_message, null))
    override fun getItemCount(): Int = if (list == null) 0 else list!!.size

    override fun onBindViewHolder(holder: MessageHolder, position: Int)
    {
        holder.title.text = list!![position].title
        holder.content.text = list!![position].content
        holder.more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tapping marks the message read and posts RXBUS_REFRESH_MESSAGE before opening its
                // target.
                PushMessageHelper.getsInstance(ctx).restIsRead(list!![position].messageId, null, true)
                RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MESSAGE, "")
                // A bookId of "-1" means the message points at no book, so its url opens in a web
                // view instead.
                if (list!![position].bookId != "-1") BookDetailActivity.goToBookDetailActivity(ctx!!, list!![position].bookId)
                else WebViewActivity.goToWebViewActivity(ctx!!, list!![position].url)
            }
        })
        // A row shows the date header unless the row above has the same date.
        if (position > 0 && list!![position - 1].time == list!![position].time) holder.date.visibility = View.GONE
        else
        {
            holder.date.visibility = View.VISIBLE
            holder.date.text = list!![position].time
        }
    }
}
