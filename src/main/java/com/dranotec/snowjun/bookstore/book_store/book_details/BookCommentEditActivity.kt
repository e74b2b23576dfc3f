/*
 * Screen for writing a book comment with a star rating. The static launcher starts it with no
 * extras, BaseActivity takes its layout from setRootView, and init binds the back image, the send
 * text, the edit field and the star view through ButterKnife.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_views.StarView

class BookCommentEditActivity : BaseActivity() {
    @BindView(R.id.activity_book_comment_edit_black)
    lateinit var black: ImageView
    @BindView(R.id.activity_book_comment_edit_send)
    lateinit var send: TextView
    @BindView(R.id.activity_book_comment_edit_edit)
    lateinit var edit: EditText
    @BindView(R.id.activity_book_comment_edit_star)
    lateinit var star: StarView

    companion object {
        fun goToBookCommentEditActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, BookCommentEditActivity::class.java))
        }
    }

    override fun init() {
        // The lateinit view fields and the @OnClick handlers are only wired by this call, so no
        // bound view may be touched before init runs.
        ButterKnife.bind(this)
    }

    override fun getIntentBundle(intent: Intent) {
    }

    override fun onDestorys() {
    }

    override fun onResumes() {
    }

    override fun onPauses() {
    }

    override fun initData() {
    }

    override fun setRootView(): Int {
        return R.layout.activity_book_comment_edit
    }

    /**
     * The back image just finishes the activity, returning to whichever screen launched it.
     */
    @OnClick(R.id.activity_book_comment_edit_black)
    protected fun onClikBlack() {
        finish()
    }

    @OnClick(R.id.activity_book_comment_edit_send)
    protected fun onClikSend() {
    }

}
