/*
 * Binds each BookTopicData to a TopicHolder and opens CommentListActivity with that topic's id and
 * title when its row is tapped. The row count is the list size.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_store.BookTopicData
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.CommentListActivity

class TopicAdapter(private val ctx: Context, private val list: List<BookTopicData>) : RecyclerView.Adapter<TopicHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {

        // Passing a null parent means the layout_ attributes on the item layout's root are not
        // applied inside the RecyclerView.
        return TopicHolder(LayoutInflater.from(ctx).inflate(R.layout.item_book_topic, null))
    }

    override fun getItemCount(): Int {

        return if (list == null ) 0 else list.size
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {

        if (list == null) return

        holder.setData(ctx, list [position])

        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The lambda captures the position it was bound with, so the tap opens whichever
                // topic sat at that index when the row was last bound.
                CommentListActivity.goToCommentListActivityFromBookTopic(ctx, list[position].id, list[position].title)
            }
        })

    }
}
