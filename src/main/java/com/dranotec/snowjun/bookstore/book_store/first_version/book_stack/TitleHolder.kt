/*
 * Draws one group row in either a selected or an unselected style. setData chooses the style from
 * BookStarkTitleData.isSelected. rx() subscribes the holder to the RxBus reset event, which
 * redraws the row as unselected without touching the data. BookStarkTitleAdapter calls rx() before
 * setData on each bind, and it posts the event when a row is tapped.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_stack

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The views are looked up once when the holder is created and are dereferenced with !! in both
     * setData and rx.
     */
    var title: TextView? = view.findViewById(R.id.item_book_stark_title_text)

    private var left: ImageView? = view.findViewById(R.id.item_book_stark_title_left)

    /**
     * Unselected rows hide the left marker and use 15sp text in one colour. Selected rows show the
     * marker and use 18sp text in the other colour.
     */
    fun setData(data: BookStarkTitleData) {

        title!!.setText(data.name)
        if (!data.isSelected) {
            left!!.visibility = View.GONE
            title!!.setTextColor(Color.parseColor("#666666"))
            title!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)

        } else if (data.isSelected) {
            left!!.visibility = View.VISIBLE
            title!!.setTextColor(Color.parseColor("#2cb479"))
            title!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)

        }
    }

    /**
     * On RXBUS_BOOK_RANK_TITLE the unselected look is applied to the views directly, without changing the
     * bound data. It is observed on the main thread because it touches views.
     */
    fun rx() {
        RxBus.getInstance()
                .toObservable(CommenTag.RXBUS_BOOK_RANK_TITLE, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String?) {

                        // These three settings match the unselected branch of setData exactly, so
                        // a reset row looks the same as a freshly bound unselected one.
                        left!!.visibility = View.GONE
                        title!!.setTextColor(Color.parseColor("#666666"))
                        title!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
                    }
                })
    }
}
