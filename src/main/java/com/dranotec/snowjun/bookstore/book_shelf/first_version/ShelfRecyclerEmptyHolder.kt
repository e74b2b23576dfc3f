/*
 * Wraps an item view without looking up or holding any child views.
 */
package com.dranotec.snowjun.bookstore.book_shelf.first_version

import android.support.v7.widget.RecyclerView
import android.view.View

class ShelfRecyclerEmptyHolder: RecyclerView.ViewHolder{



    constructor(view: View) : super(view) {
    }
}
