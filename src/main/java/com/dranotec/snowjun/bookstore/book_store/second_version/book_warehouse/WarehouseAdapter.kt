/*
 * Supplies category cells to the grid: each item is drawn by WarehouseHolder and, when tapped,
 * opens CommentListActivity with that category's type and name. The list begins as whatever the
 * constructor receives, null from BookWarehouseActivity, and is later replaced only by a non-empty
 * list from setData.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_warehouse

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_store.BookWarehouseData
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.CommentListActivity

class WarehouseAdapter(private var ctx:Context,private var list:List<BookWarehouseData>?):RecyclerView.Adapter<WarehouseHolder>(){

    /**
     * An empty list returns early, so the current list and its cells stay on screen. A non-empty
     * list replaces the current one whole and redraws every cell.
     */
    fun setData(list:List<BookWarehouseData>){
        if (list.isEmpty()){
            return
        }
        this.list=list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarehouseHolder {
        val view=LayoutInflater.from(ctx).inflate(R.layout.item_book_warehouse,null)
        return WarehouseHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (list==null) 0 else list!!.size
    }

    override fun onBindViewHolder(holder: WarehouseHolder, position: Int) {
        if (list==null){
            return
        }
        holder.setData(ctx,list!![position])
        // A new listener is set on every bind, replacing the one left by the holder's previous
        // position. It reads the type and name from the current list when the cell is tapped.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               CommentListActivity.goToCommentListActivityFromBookWareHouse(
                   ctx,
                   list!![position].type,
                   list!![position].name
               )
            }
        })
    }
}
