/*
 * Caches one shelf item's cover, name, author and delete controls, looking them up once at
 * construction so binding does not search the view again. setRx subscribes the holder to two RxBus
 * events: one shows the delete mask and button, and the other hides them. Nothing reacts to those
 * events until setRx has been called.
 */
package com.dranotec.snowjun.bookstore.book_shelf.first_version

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers

class ShelfRecyclerHolder: RecyclerView.ViewHolder{
    var icon:ImageView
    var delectMask: FrameLayout
    var delect: ImageView
    var name:TextView
    var author:TextView

    constructor(view: View) : super(view) {
        icon = view.findViewById(R.id.item_shelf_icon)
        delectMask = view.findViewById(R.id.item_shelf_delect_mask)
        delect = view.findViewById(R.id.item_shelf_delect)
        name = view.findViewById(R.id.item_shelf_name)
        author = view.findViewById(R.id.item_shelf_author)
    }

    // 收到 84 显示删除按钮, 收到 85 隐藏
    fun setRx() {
        // Updates are observed on the Android main thread because view visibility may only be
        // changed there.
        RxBus.getInstance().toObservable(CommenTag.RXBUS_SHOW_SHELF_DELECT,String::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
            delectMask.visibility = View.VISIBLE
            delect.visibility = View.VISIBLE
        })
        RxBus.getInstance().toObservable(CommenTag.RXBUS_HIDE_SHELT_DELECT,String::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
            delectMask.visibility = View.GONE
            delect.visibility = View.GONE
        })
    }
}
