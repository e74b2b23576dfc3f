/*
 * Shows a list of CommentBaseData entries in a RecyclerView: each row is inflated from
 * item_book_detail_comment_base, and BaseCommentHolder's two text views get the entry's name and
 * content.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details.comment_base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.CommentBaseData

class BaseCommentAdapter(ctx:Context, list:List<CommentBaseData>):RecyclerView.Adapter<BaseCommentHolder>() {
    var ctx:Context? = ctx
    var list:List<CommentBaseData>? = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentHolder {
        var v = LayoutInflater.from(ctx).inflate(R.layout.item_book_detail_comment_base,null)
        return BaseCommentHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so the non-null assertions in onBindViewHolder are reached
        // only while the list is set.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseCommentHolder, position: Int) {
        holder.name.text = list!![position].name
        holder.content.text = list!![position].content
    }
}
