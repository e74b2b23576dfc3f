/*
 * Receives the bookmark query result on the main thread and stores it on the activity. It then
 * rebuilds the drawer's bookmark recycler through the activity's readModel, which must already
 * exist when the drawer opens.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.support.v7.widget.RecyclerView

import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean
import com.dranotec.snowjun.bookstore.R

import io.reactivex.functions.Consumer

class BookmarkListConsumer (internal val drawerListener: BookReadActivityDrawerListener) : Consumer<List<BookmarkBean>?>{
    override fun accept(bookmarkBeans: List<BookmarkBean>?) {
        drawerListener.activity.bookmarkList = bookmarkBeans
        val model = drawerListener.activity.readModel
        val recycler = drawerListener.activity.findViewById<RecyclerView>(R.id.view_book_catalog_bookmark_recycler)
        model!!.setBookmarkRecycler(recycler, bookmarkBeans)
    }

}
