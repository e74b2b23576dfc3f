/*
 * Binds a list of CommentBaseData entries to RecyclerView rows. Each row inflates the comment
 * layout, and BaseCommentHolder exposes the name and content text views that get filled.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.comment_base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.CommentBaseData

class BaseCommentAdapter(ctx:Context,list:List<CommentBaseData>):RecyclerView.Adapter<BaseCommentHolder>(){

	var ctx:Context? = ctx
	var list:List<CommentBaseData>? = list

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentHolder {
		val view:View = LayoutInflater.from(ctx).inflate(R.layout.item_book_detail_comment_base,null)
		return BaseCommentHolder(view)
	}

	override fun getItemCount(): Int {
		// A null list counts as zero rows, so onBindViewHolder is never reached with it.
		return if (list != null) list!!.size else 0
	}

	override fun onBindViewHolder(holder: BaseCommentHolder, position: Int) {
		holder.name.text = list!![position].name
		holder.content.text = list!![position].content
	}

}
