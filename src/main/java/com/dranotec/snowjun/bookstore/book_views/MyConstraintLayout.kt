/*
 * Routes touches between a PageView at child index 0 and a MyAdGroup at child index 2, and the
 * casts require that child order. A sideways move of 30 px or more hides the ad child. Small
 * moves, and taps while the ad is visible, are handed to the ad. All other events go to the
 * PageView's onTouchEvent before normal dispatch.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.norvatix.snowjun.readviewlibrary.page.PageView

class MyConstraintLayout: ConstraintLayout{

  private var clikTime:Long=0
  private var pageView:PageView?=null

  constructor(ctx: Context):this(ctx,null)
  constructor(ctx: Context, attributeSet: AttributeSet?):this(ctx,attributeSet,0)
  constructor(ctx: Context, attributeSet: AttributeSet?, defStyleAttr:Int):super(ctx,attributeSet,defStyleAttr){
  }


  private fun getPageView(){
    if(this.childCount==0){
      return
    }
    pageView=this.getChildAt(0) as PageView
  }

  private var pointX:Float=0f
  private var pointY:Float=0f
  @SuppressLint("ClickableViewAccessibility")
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

    if(this.childCount==0){
      return super.dispatchTouchEvent(ev)
    }

    when(ev!!.action){
      MotionEvent.ACTION_DOWN->{
      clikTime=System.currentTimeMillis()
        pointX=ev.x
      }
      MotionEvent.ACTION_MOVE->{
        // For example, down at x=50 and a move to x=85 (35 ≥ 30) hides the ad, and the event then
        // also reaches the PageView below.
        if(Math.abs(pointX-ev.x)>=30){
          this.getChildAt(2).visibility=View.GONE
        }else if(this.getChildAt(2).visibility==View.VISIBLE){
          val adView=this.getChildAt(2) as MyAdGroup
          adView.onTouchEvent(ev)
          return super.dispatchTouchEvent(ev)
        }
      }

      MotionEvent.ACTION_UP->{
      // A release with under 20 px of sideways travel counts as a tap on the ad, but only while
      // the ad is showing.
      if(Math.abs(pointX-ev.x)<20&&this.getChildAt(2).visibility==View.VISIBLE){
        val adView=this.getChildAt(2) as MyAdGroup
        adView.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
      }
      }
    }
      pageView=this.getChildAt(0) as PageView
      pageView!!.onTouchEvent(ev)

    return super.dispatchTouchEvent(ev)
  }
}
