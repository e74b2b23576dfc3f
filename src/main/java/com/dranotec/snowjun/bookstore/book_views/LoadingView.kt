/*
 * Shows a white full-size overlay in one of three states: loading, network error, or empty. Each
 * state swaps the icon, the tip text and an optional action button, all inflated from
 * view_loading. The constructor inflates and centres the content. Callers then switch state with
 * loading(), loadingError() or loadingEmpty(). The button passes clicks to whichever
 * OnSubmitClikListener is set when the click happens, so the listener can be set before or after a
 * state call.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dranotec.snowjun.bookstore.R

//通用加载、错误、空页面等，添加到rootview
class LoadingView: FrameLayout{

  private var ctx:Context?=null

  lateinit var icon:ImageView
  lateinit var tip:TextView
  lateinit var submit:TextView

  private var onSubmitClikListener:OnSubmitClikListener?=null

  fun setOnSubmitClikListener(onSubmitClikListener: OnSubmitClikListener?) {
    this.onSubmitClikListener = onSubmitClikListener
  }


  constructor(ctx: Context):this(ctx,null)
  constructor(ctx: Context, attributeSet: AttributeSet?):this(ctx,attributeSet,0)
  constructor(ctx:Context,attributeSet: AttributeSet?,defStyleAttr:Int):super(ctx,attributeSet,defStyleAttr){
    this.ctx=ctx
    // The layout is inflated with no parent, so its root layout params from XML are dropped. The
    // centred WRAP_CONTENT params below replace them.
    var mainView=LayoutInflater.from(ctx).inflate(R.layout.view_loading,null)
    var params=LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
    params.gravity=Gravity.CENTER
    addView(mainView,params)

    setBackgroundColor(Color.WHITE);
    icon=mainView.findViewById(R.id.view_loading_icon)
    tip=mainView.findViewById(R.id.view_loading_tip)
    submit=mainView.findViewById(R.id.view_loading_submit)
    // The empty listener makes the overlay clickable, so it takes taps itself and views underneath
    // do not receive them while it is shown.
    this.setOnClickListener {  }

  }

  /**
   * The loading state has no action, so the button is hidden.
   */
  fun loading(){
    submit.visibility= View.GONE
    icon.setImageResource(R.mipmap.icon_loading)
    tip.text="正在加载，请稍后..."
  }

  fun loadingError(){
    icon.setImageResource(R.mipmap.icon_loading_error)
    tip.text="网络链接失败，请检查网络设置"
    submit.visibility= View.VISIBLE
    // The listener field is read at click time, so a later setOnSubmitClikListener call still
    // takes effect.
    submit.setOnClickListener {
      if(onSubmitClikListener!=null){
        onSubmitClikListener!!.onClikError()
      }
    }
  }

  /**
   * This overload always shows the button.
   */
  fun loadingEmpty(res:Int,tag:String,sumbitTip:String){
    loadingEmpty(res,tag,sumbitTip,true)
  }

  /**
   * When submitIsShow is false, the button is only hidden. When it is true, sumbitTip becomes the
   * button text and clicks go to onClikEmpty.
   */
  fun loadingEmpty(res:Int,tag:String,sumbitTip:String,submitIsShow:Boolean){
    icon.setImageResource(res)
    tip.text=tag
    if(!submitIsShow){
      submit.visibility= View.GONE
    }else{
      submit.visibility= View.VISIBLE
      submit.setText(sumbitTip)
      submit.setOnClickListener {
        if(onSubmitClikListener!=null){
          onSubmitClikListener!!.onClikEmpty()
        }
      }
    }
  }

  interface OnSubmitClikListener{
    fun onClikError()
    fun onClikEmpty()
  }
}
