/*
 * Shows the title rows of a list in a RecyclerView, each drawn by a TitleHolder. Callers first
 * pass rows to setData and may then call initClik to select the first row. After that, selection
 * changes only through row clicks, which also report the clicked row's type to clikListen.
 */
package com.dranotec.snowjun.bookstore.book_store.book_stack

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_stack.TitleHolder
import com.dranotec.snowjun.bookstore.book_utils.RxBus

class BookRankTitleAdapter(private val ctx: Context) : RecyclerView.Adapter<TitleHolder>() {

    private var titleList = arrayListOf<BookStarkTitleData>()

    fun setData(titleList: List<BookStarkTitleData>) {
        // An empty list is ignored, so the rows already shown stay on screen instead of being
        // cleared.
        if (titleList.isEmpty()) {
            return
        }
        this.titleList.clear()
        this.titleList.addAll(titleList)
        notifyDataSetChanged()
    }

    fun initClik(){
        // This does nothing unless setData has already supplied at least one row, so it has to be
        // called after setData.
        if (titleList.isEmpty()) {
            return
        }
        titleList[0].isSelected = true
        notifyItemChanged(0)
    }

    /**
     * This may be null. Clicks still post on RxBus and update selection, but nobody receives the
     * type.
     */
    var clikListen: TitleClikListen? = null

    interface TitleClikListen {
        fun titleOnClik(id: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_stack_title, null)
        return TitleHolder(view)
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        holder.rx()
        // Each bind replaces the click listener, so the captured position always belongs to the
        // row that is bound now.
        holder.setData(this.titleList[position])
        // A click posts RXBUS_BOOK_RANK_TITLE on RxBus, marks this row selected, then reports the row's type
        // to clikListen if one is set.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                RxBus.getInstance().post(CommenTag.RXBUS_BOOK_RANK_TITLE,"")
                titleList[position].isSelected = true
                notifyItemChanged(position)
                clikListen?.titleOnClik(titleList[position].type)
            }
        })
    }
}
