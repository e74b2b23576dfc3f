/*
 * Binds one consumption record to a list row: bid goes in the title view, zshu in the price view
 * with a leading minus sign, and time in the date view.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookConsumptionData

class ConsumptionHolder(view:View):RecyclerView.ViewHolder(view) {
        private var root:View? = view

        fun setData(data: BookConsumptionData){
            root!!.findViewById<TextView>(R.id.item_consumption_title).text = data.bid
            // A value of "12" is shown as "-12".
            root!!.findViewById<TextView>(R.id.item_consumption_price).text = "-" + data.zshu
            root!!.findViewById<TextView>(R.id.item_consumption_date).text = data.time
        }
}
