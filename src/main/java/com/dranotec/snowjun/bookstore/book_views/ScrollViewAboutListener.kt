/*
 * Extends NestedScrollView so that each scroll offset change is passed to one optional
 * ScrollViewListener, with the new and previous horizontal and vertical offsets.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

class ScrollViewAboutListener @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    private var scrollChangeListener: ScrollViewListener? = null

    fun setScrollChangeListener(scrollChangeListener: ScrollViewListener?) {
        this.scrollChangeListener = scrollChangeListener
    }

    /**
     * Calls super first so the base view updates before the listener runs; with no listener set,
     * the call ends there.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollChangeListener == null) {
            return
        }
        scrollChangeListener?.onScrollChangeListen(l, t, oldl, oldt)
    }

    interface ScrollViewListener {
        fun onScrollChangeListen(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
