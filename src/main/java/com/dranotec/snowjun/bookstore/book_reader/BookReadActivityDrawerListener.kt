/*
 * Drawer listener whose only work is on open: it loads the current book's bookmarks from the
 * database on an IO thread, then hands them on the main thread to BookmarkListConsumer, which
 * rebuilds the bookmark list.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.support.v4.widget.DrawerLayout
import android.view.View

import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookReadActivityDrawerListener (internal val activity: BookReadActivity) : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {}

    /** 在这里主要是加载书签数据  */
    override fun onDrawerOpened(drawerView: View) {
        // mCollBook must be set before the drawer first opens, and the query runs again on every
        // open.
        BookmarkHelper.getsInstance(activity).findBookmarkInRx(activity.mCollBook!!._id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(BookmarkListConsumer(this))
    }
    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }
}
