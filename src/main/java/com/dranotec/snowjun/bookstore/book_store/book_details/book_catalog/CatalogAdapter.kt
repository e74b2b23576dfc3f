/*
 * Binds a book's chapters to list rows and opens the reader at the chapter that was tapped.
 * onCreateViewHolder builds a CatalogHolder for each row, and CatalogHolder.setData fills it. The
 * row's click listener passes the CollBookBean and the row position to BookReadActivity.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookTabData
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity

class CatalogAdapter(ctx: Context, list: List<BookTabData>, mCollBookBean: CollBookBean):RecyclerView.Adapter<CatalogHolder>() {
    private var ctx:Context?=ctx
    private var list:List<BookTabData>?=list
    private var mCollBookBean: CollBookBean?=mCollBookBean
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogHolder {
        // Inflating with a null parent means the layout params on the item's root view are not
        // applied.
        var view= LayoutInflater.from(ctx).inflate(R.layout.item_book_catalog,null)
        return CatalogHolder(view)
    }

    override fun getItemCount(): Int {
        if (list==null){
            return 0
        }else{
            return list!!.size
        }
    }

    override fun onBindViewHolder(holder: CatalogHolder, position: Int) {
        if (list==null){
            throw NullPointerException()
        }
        holder.setData(list!!.get(position))
        holder.content.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // position is captured when the row is bound, so the reader opens at this row's
                // chapter index; for example, tapping the third row passes 2.
                BookReadActivity.goToBookReadActivity(ctx!!,"",mCollBookBean!!,false,position)
            }
        })
    }
}
