package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class ViewPagerSlide : ViewPager {
    /**
     * False by default, so swiping between pages stays off until setSlide(true).
     */
    private var isSlide: Boolean = false  //滑动开关

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }


    fun setSlide(slide: Boolean) {
        isSlide = slide
    }

    /**
     * When false, touches are neither intercepted nor consumed, so they go to children and
     * parents. When true, the pager handles them as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isSlide && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return isSlide && super.onTouchEvent(ev)
    }

}
