/*
 * Holds a recharge row's name, price and date text views. They are looked up once when the holder
 * is built, so binding only sets their text, and @JvmField exposes them as plain fields.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dranotec.snowjun.bookstore.R

class RechargeRecodeHolder : RecyclerView.ViewHolder {
    private var root: View? = null

    constructor(itemView: View) : super(itemView) {
        root = itemView
        name = root!!.findViewById(R.id.item_recharge_recode_name)
        price = root!!.findViewById(R.id.item_recharge_recode_price)
        date = root!!.findViewById(R.id.item_recharge_recode_date)
    }

    @JvmField var name: TextView
    @JvmField var price: TextView
    @JvmField var date: TextView

}
