/*
 * Binds BookStarkTitleData items as a column of selectable titles and reports the clicked position
 * to a TitleClikListen. Selection lives in each item's isSelected, which setData draws and a click
 * rewrites. Every holder subscribes at creation to its group's RxBus code. A click clears all
 * items, posts that code so every drawn holder of the group shows unselected, then marks and
 * redraws only the clicked row.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.general_list

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_utils.RxBus

/**
 * Left-hand title column of a rank page. type 0 rank, 1 male, 2 female, 3 end: each group resets
 * its highlight with its own RxBus code, 113 + type (CommenTag.RXBUS_BOOK_*_TITLE).
 */
class RankTitlesAdapter(private val ctx: Context, private val list: List<BookStarkTitleData>, type: Int) : RecyclerView.Adapter<RankTitlesAdapter.RankTitleHolder>() {

    /**
     * Two adapters of the same type share one code, so a click in one also clears the drawn titles
     * of the other.
     */
    private val code = CommenTag.RXBUS_BOOK_RANK_TITLE + type

    /**
     * Optional; with no listener set, a click only changes the highlight.
     */
    private var clikListen: TitleClikListen? = null

    fun setClikListen(clikListen: TitleClikListen) {
        this.clikListen = clikListen
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankTitleHolder {
        // The group code is handed to the holder so it can listen for the group's reset.
        return RankTitleHolder(LayoutInflater.from(ctx).inflate(R.layout.item_book_stack_title, null), code)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RankTitleHolder, position: Int) {
        holder.setData(list[position])
        holder.itemView.setOnClickListener {
            // The position is read at click time because the bind position can be stale after list
            // changes. NO_POSITION means the holder is being removed.
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // Only one title of the group stays selected: the others are cleared in the data and,
            // through the bus, on the holders already drawn.
            for (data in list) {
                data.isSelected = false
            }
            RxBus.getInstance().post(code, "")
            // Only the clicked row is rebound. The other drawn rows were already reset by the bus
            // event.
            list[index].isSelected = true
            notifyItemChanged(index)
            // The listener receives the adapter position, which is the item's index in list.
            clikListen?.titleOnClik(index)
        }
    }

    class RankTitleHolder(view: View, code: Int) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.item_book_stark_title_text)
        private val left: ImageView = view.findViewById(R.id.item_book_stark_title_left)

        init {
            // Delivered on the posting (main) thread, before the clicked title is redrawn.
            RxBus.getInstance()
                    .toObservable(code, String::class.java)
                    .subscribe { showUnselected() }
        }

        /**
         * Rebinding draws whatever the item's isSelected says, so recycled holders show the right
         * state.
         */
        fun setData(data: BookStarkTitleData) {
            title.text = data.name
            if (data.isSelected) {
                left.visibility = View.VISIBLE
                title.setTextColor(Color.parseColor("#2cb479"))
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            } else {
                showUnselected()
            }
        }

        /**
         * This is the same look the bus reset applies.
         */
        private fun showUnselected() {
            left.visibility = View.GONE
            title.setTextColor(Color.parseColor("#666666"))
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        }
    }

    /**
     * Gets the index of the clicked title in the adapter's list.
     */
    interface TitleClikListen {
        fun titleOnClik(position: Int)
    }
}
