package com.dranotec.snowjun.bookstore.book_store.first_version.book_details.book_catalog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookTabData
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity

/**
 * Binds the catalog rows to CatalogHolder items. On each tap it checks with CollBookHelper whether
 * the book is in the collection, and that decides how BookReadActivity is opened.
 */
class CatalogAdapter(private val ctx:Context,private val list:List<BookTabData>,private val mCollBookBean: CollBookBean):RecyclerView.Adapter<CatalogHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogHolder {
        // The item is inflated with a null parent, so the root's layout params from the XML are
        // not applied.
        return CatalogHolder(LayoutInflater.from(ctx).inflate(R.layout.item_book_catalog,null))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The click listener is attached again on every bind, so a recycled holder always uses the
     * current position.
     */
    override fun onBindViewHolder(viewHolder: CatalogHolder, position: Int) {
        viewHolder.setData(list[position])
        viewHolder.content.setOnClickListener {
            // books not in the collection open from the start, collected ones at the tapped chapter
            if (!CollBookHelper.getsInstance(ctx).findBookIsCollectionById(mCollBookBean._id)){
                BookReadActivity.goToBookReadActivity(ctx,mCollBookBean,false)
            }else{
                // position is the index of the tapped row in the list.
                BookReadActivity.goToBookReadActivity(ctx,"",mCollBookBean,true,position)
            }
        }
    }

}
