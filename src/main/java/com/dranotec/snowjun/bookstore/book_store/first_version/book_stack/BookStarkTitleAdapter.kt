/*
 * Shows the list of book-stack groups and tracks which one looks selected. setData fills the list,
 * initClik highlights the first entry, and a tap posts an RxBus event that every bound TitleHolder
 * answers by drawing itself unselected. The tapped entry is then flagged selected and rebound.
 * Last, clikListen receives that entry's type.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_stack

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_utils.RxBus

class BookStarkTitleAdapter(private val ctx: Context) : RecyclerView.Adapter<TitleHolder>() {

    private var titleList: MutableList<BookStarkTitleData> = mutableListOf()

    var clikListen: TitleClikListen? = null

    /**
     * Empty input is ignored and the previous titles stay; otherwise the list is replaced.
     */
    fun setData(titleList: List<BookStarkTitleData>) {
        if (titleList.isEmpty()) {
            return
        }

        this.titleList.clear()
        this.titleList.addAll(titleList)

        notifyDataSetChanged()
    }

    /**
     * Marks the first entry selected and redraws only that row; it is a no-op on an empty list.
     */
    fun initClik() {
        if (titleList.isEmpty()) {
            return
        }

        titleList[0].isSelected = true
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        // The holder subscribes to the reset event on every bind, and setData then applies the
        // look from the entry's isSelected flag.
        holder.rx()
        holder.setData(titleList[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 113: event that resets every title to the unselected look
                RxBus.getInstance().post(CommenTag.RXBUS_BOOK_RANK_TITLE, "")
                // Only the tapped entry's flag is set here, and rebinding that row makes it draw
                // in the selected style.
                titleList[position].isSelected = true
                notifyItemChanged(position)

                if (clikListen == null) {
                    return
                }

                // The listener gets the entry's type, not its position; the activity uses that
                // type as the gid for the contents request.
                clikListen!!.titleOnClik(titleList[position].type)
            }
        })
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        // The row is inflated without a parent, the same way as in BookStarkContentAdapter.
        var view = LayoutInflater.from(ctx)
                .inflate(R.layout.item_book_stack_title, null)

        return TitleHolder(view)
    }

    interface TitleClikListen {
        fun titleOnClik(id: Int)
    }
}
