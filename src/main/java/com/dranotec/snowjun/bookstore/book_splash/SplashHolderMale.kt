/*
 * Draws one row of the male splash list and stores its selection in the views themselves: the
 * TextView's selected flag, its text colour and the tag's visibility. SplashMaleAdapter sets
 * titles with setData, toggles the row with setSelected and reads it back with getSeclected, while
 * rx resets the row on the male event.
 */
package com.dranotec.snowjun.bookstore.book_splash

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookTypeData
import com.dranotec.snowjun.bookstore.book_utils.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SplashHolderMale (item: View): RecyclerView.ViewHolder(item) {

    var text: TextView? = null
    var tag: ImageView? = null

    init {
        // If the layout lacks either id, the field stays null and every later !! call throws.
        text = item.findViewById(R.id.item_splash_new_text)
        tag = item.findViewById(R.id.item_splash_new_tag)
    }

    fun setData(data: BookTypeData) { text!!.setText(data.title) }

    /**
     * Returns the flag read back from text, so the adapter counts the row only when the view
     * really became selected.
     */
    fun setSelected(context: Context,isSelected:Boolean):Boolean {
        if (isSelected) {
            text!!.setSelected(true)
            text!!.setTextColor(context.resources.getColor(R.color.color_2cb479))
            tag!!.setVisibility(View.VISIBLE)
        }else if (!isSelected){
            text!!.setSelected(false)
            text!!.setTextColor(context.resources.getColor(R.color.color_3c3b41))
            tag!!.setVisibility(View.GONE)
        }
        return text!!.isSelected
    }

    fun getSeclected():Boolean { return text!!.isSelected }

    // clears the selection when the adapter posts its reset event; the adapter disposes the
    // returned subscription
    fun rx(context: Context): Disposable {
        return RxBus.getInstance().toObservable(CommenTag.RXBUS_SPLASH_SELECTED_MALE,String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<String>{
                    // The payload is ignored: any post on this tag gives the same look as
                    // setSelected(context, false), leaving the adapter's list and count to
                    // resetClikAction.
                    override fun accept(t: String?) {
                        text!!.setSelected(false)
                        text!!.setTextColor(context.resources.getColor(R.color.color_3c3b41))
                        tag!!.setVisibility(View.GONE)
                    }
                })
    }

}
