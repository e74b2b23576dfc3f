/*
 * Shows the comment editing screen. BaseActivity takes its layout from setRootView, and init
 * connects the back icon and the send text to onClick. Tapping the back icon closes the screen,
 * and the remaining lifecycle hooks are empty.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity

class BookCommentEditActivity : BaseActivity(), View.OnClickListener {

    override fun getIntentBundle(intent: Intent) {
    }

    override fun init() {
        findViewById<ImageView>(R.id.activity_book_comment_edit_black).setOnClickListener(this)
        findViewById<TextView>(R.id.activity_book_comment_edit_send).setOnClickListener(this)
    }

    override fun initData() {}

    override fun onResumes() {}

    override fun onPauses() {}

    override fun onDestorys() {}

    override fun setRootView(): Int =R.layout.activity_book_comment_edit

    companion object {
        /**
         * This starts the screen with no extras, which matches the empty getIntentBundle.
         */
        fun goToBookCommentEditActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, BookCommentEditActivity::class.java))
        }
    }
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.activity_book_comment_edit_black -> finish()
        }
    }

}
