/*
 * Builds popup windows that are anchored to the bottom of the screen and inflated from layouts.
 * EditTextPop shows a text field hinted with "@" plus name, focuses it and toggles the soft
 * keyboard; its send button only closes the popup. showChooseListPop dims the activity window and
 * fills two option rows from the first two list entries. It reports the tapped index, 0 or 1, to
 * the listener and restores full brightness however the popup is dismissed.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.dranotec.snowjun.bookstore.R

class PopManager{
  companion object{

    fun EditTextPop(ctx:Context,view:View,id:String,name:String){
      var mainView=LayoutInflater.from(ctx).inflate(R.layout.pop_edit_text_view,null,false)
      // The true focusable flag lets the EditText take keyboard input and lets Back close the
      // popup.
      var window=PopupWindow(mainView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true)
      // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
      window.setBackgroundDrawable(ColorDrawable(0x0000))
      // 设置点击弹框外部取消弹框
      window.isOutsideTouchable=true
      window.isTouchable=true

      val edit=mainView.findViewById<EditText>(R.id.pop_edit_text_view_edit)
      val send=mainView.findViewById<TextView>(R.id.pop_edit_text_view_send)
      edit.hint="@"+name
      // 让控件可获取焦点
      edit.setFocusable(true);
      edit.setFocusableInTouchMode(true);
      // 请求获取焦点
      edit.requestFocus();
      //调用系统输入法
      val inputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // toggleSoftInput shows the keyboard if it is hidden and hides it if it is already showing.
      inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)

      send.setOnClickListener {
        window.dismiss()
      }
      window.showAtLocation(view, Gravity.BOTTOM,0,0)
    }


    fun showChooseListPop(ctx: Context,act:Activity,view: View,list: List<String>,listener: PopItemClikListen) {
      // The window is dimmed before showing. The dismiss listener below undoes this, so every
      // exit, including outside taps, restores alpha 1.
      backgroundAlpha(act, 0.5f)
      val mainView = LayoutInflater.from(ctx).inflate(R.layout.pop_choose_list_view, null, false)
      var window= PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
          true)
      // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
      window.setBackgroundDrawable(ColorDrawable(0x0000))
      // 设置点击弹框外部取消弹框
      window.isOutsideTouchable=true
      window.isTouchable=true

      val list_one=mainView.findViewById<TextView>(R.id.pop_choose_list_one)
      val list_two=mainView.findViewById<TextView>(R.id.pop_choose_list_two)
      val list_cancel=mainView.findViewById<TextView>(R.id.pop_choose_list_cancel)

    // The list must hold at least two entries. With fewer, the indexing throws before the popup
    // appears.
    list_one.text=list[0]

    list_two.text=list[1]

      list_one.setOnClickListener {
        // dismiss runs before the callback, so the dim is already cleared when the listener
        // handles the choice.
        window.dismiss()

        if (listener != null) {
          listener.itemOnClik(0)
        }
      }

      list_two.setOnClickListener {
        window.dismiss()

        if (listener != null) {
          listener.itemOnClik(1)
        }
      }

      list_cancel.setOnClickListener {
        window.dismiss()
      }
      //添加pop窗口关闭事件
      window.setOnDismissListener {
        window.dismiss()
        backgroundAlpha(act, 1f)
      }
      window.showAtLocation(view, Gravity.BOTTOM,0,0)
    }

    //设置屏幕背景透明效果
    fun backgroundAlpha(act: Activity,bgAlpha:Float) {
      // The attributes must be assigned back to the window for the new alpha to take effect; 0.5
      // renders the activity half transparent.
      var lp = act.window.attributes
      lp.alpha = bgAlpha //0.0-1.0
      act.window.attributes = lp
      act.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
  }
}
