/*
 * Shows one recharge record per row: a payment-method label chosen by type, the pay time, and the
 * amount with a plus sign. A null list counts as zero rows.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookRechargeRecordData

class RechargeRecodeAdapter(var ctx: Context, var list: List<BookRechargeRecordData>?) : RecyclerView.Adapter<RechargeRecodeHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeRecodeHolder {
        val itemView = LayoutInflater.from(ctx).inflate(R.layout.item_recharge_recode, null)
        return RechargeRecodeHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: RechargeRecodeHolder, position: Int) {
        // Type 1 picks the mine_recharge_pay_alipay string and type 2 the mine_recharge_pay_wechat
        // string. Any other type leaves the name text as it was set earlier, which for a reused
        // holder is the previous row's label.
        when (list!![position].type) {
            1 -> holder.name.text = ctx.resources.getString(R.string.mine_recharge_pay_alipay)
            2 -> holder.name.text = ctx.resources.getString(R.string.mine_recharge_pay_wechat)
        }
        holder.date.text = list!![position].paytime
        // money is appended after the plus sign, so a money of 30 shows as +30.
        holder.price.text = "+" + list!![position].money
    }

}
