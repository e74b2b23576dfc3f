/*
 * Holds the date, title, content and "more" text views of one message row, looked up once when the
 * holder is created. MessageAdapter fills these fields directly; setData only sets the title and
 * hides the date when dates is empty.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean
import com.dranotec.snowjun.bookstore.R

class MessageHolder(view : View) : RecyclerView.ViewHolder(view)
{
    lateinit var date : TextView
    lateinit var title : TextView
    lateinit var content : TextView
    lateinit var more : TextView
    init {
        date = view.findViewById(R.id.item_message_date)
        title = view.findViewById(R.id.item_message_title)
        content = view.findViewById(R.id.item_message_content)
        more = view.findViewById(R.id.item_message_more)
    }

    fun setData(data : PushMessageBean, dates : String)
    {
        if (dates.isNullOrEmpty()) date.visibility = View.GONE
        title.text = data.title
    }
}
