/*
 * Stops a finger-up event when the finger has moved more than 30 px sideways since finger-down. A
 * horizontal swipe across this layout then never reaches its children as the release of a tap.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MyAdGroup: FrameLayout{

  private var ctx:Context?=null
  private var mViewWidth:Int=0
  private var mViewHeight:Int=0
  private var pointX:Float=0f

  constructor(ctx: Context):this(ctx,null)
  constructor(ctx: Context, attributeSet: AttributeSet?):this(ctx,attributeSet,0)
  constructor(ctx: Context, attributeSet: AttributeSet?, defStyleAttr:Int):super(ctx,attributeSet,defStyleAttr){
    this.ctx=ctx
    val mDisplayMetrics = resources.displayMetrics
    if (mViewWidth == 0) {
      mViewWidth = mDisplayMetrics.widthPixels;
    }
    if (mViewHeight == 0) {
      mViewHeight = mDisplayMetrics.heightPixels;
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    when(ev!!.action){
      MotionEvent.ACTION_DOWN-> {
        pointX = ev.x
      }
      MotionEvent.ACTION_UP->{
        // For example, down at x=100 and up at x=140 gives 40 > 30, so the event stops here and
        // true reports it as handled.
        if(Math.abs(pointX-ev.x)>30){
          return true
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }
}
