package com.dranotec.snowjun.bookstore.book_splash

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookTypeData
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import io.reactivex.disposables.CompositeDisposable

/**
 * Copies the caller's list into a private list, so later changes to the caller's list are not
 * shown here.
 */
class SplashMaleAdapter (context: Context, list: List<BookTypeData>): RecyclerView.Adapter<SplashHolderMale>() {

    private var list = mutableListOf<BookTypeData>()
    private var context: Context? = null
    var clikActionListen: SplashMaleAdapter.ClikActionListen? = null
    init {
        this.context = context
        this.list.addAll(list)
    }
    /**
     * Holds the ids of the selected items in the order they were picked. total always matches its
     * size.
     */
    var clikList = mutableListOf<Int>()
    private var isCliked = false
    private var total = 0
    // one bus subscription per holder, made with the holder and disposed when the list lets the
    // adapter go
    private val subscriptions = CompositeDisposable()
    fun resetClikAction() {
        isCliked = false
        total = 0
        clikList.clear()
        // tells every bound holder to clear its selection
        RxBus.getInstance().post(CommenTag.RXBUS_SPLASH_SELECTED_MALE,"")
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplashHolderMale {
        var view = LayoutInflater.from(context!!).inflate(R.layout.item_splash_new,null)
        val holder = SplashHolderMale(view)
        // The holder listens on RXBUS_SPLASH_SELECTED_MALE. This must match the event that resetClikAction posts.
        subscriptions.add(holder.rx(context!!))
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        subscriptions.clear()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SplashHolderMale, position: Int) {
        holder.setData(list[position])
        // A reused holder shows this item's own selection, not the one it showed before.
        holder.setSelected(context!!, clikList.contains(list[position].id))
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // isCliked stays true until resetClikAction, so every tap after the first reports
                // true, even one that deselects.
                if (!isCliked) {
                    isCliked = true
                }
                // A tap on a selected item deselects it and returns early, so the cap below only
                // limits new selections.
                if (holder.getSeclected()) {
                    clikList.remove(list[position].id)
                    holder.setSelected(context!!,false)
                    total --
                    if (clikActionListen != null) {clikActionListen!!.onCliked(isCliked)}
                    return
                }
                // at most two items can be selected at once
                if (total < 2) {
                    // The id is recorded only when the holder reports itself selected.
                    if (holder.setSelected(context!!,true)) {
                        clikList.add(list[position].id)
                        total++
                    }
                    // With two already selected, a tap on a third item changes nothing and does
                    // not notify the listener.
                    if (clikActionListen != null) {clikActionListen!!.onCliked(isCliked)}
                }
            }
        })
    }

    interface ClikActionListen {
        fun onCliked(isCliked:Boolean)
    }
}
