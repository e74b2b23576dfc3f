/*
 * Holds the name and content text views of one comment row. ButterKnife fills both lateinit fields
 * in init, so they are set once the constructor returns.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.comment_base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.dranotec.snowjun.bookstore.R

class BaseCommentHolder(view:View):RecyclerView.ViewHolder(view){
	@BindView(R.id.item_book_detail_comment_base_name)
	lateinit var name:TextView

	@BindView(R.id.item_book_detail_comment_base_content)
	lateinit var content:TextView

	init {
		ButterKnife.bind(this,view)
	}


}
