/*
 * Screen showing the user agreement from a static layout; its only behaviour is the title bar's
 * back icon, which closes the screen.
 */
package com.dranotec.snowjun.bookstore.book_login

import android.content.Context
import android.content.Intent

import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

/**
 * 用户协议
 * */
class ProtocolActivity : BaseActivity() {
    override fun getIntentBundle(intent: Intent) {

    }

    /**
     * BaseActivity inflates this layout id as the screen content.
     */
    override fun setRootView(): Int {
        return R.layout.activity_protocol
    }

    override fun onPauses() {

    }

    override fun onDestorys() {

    }

    override fun onResumes() {

    }

    /**
     * Of the title bar callbacks, only the left icon acts; it finishes this screen, and the other
     * callbacks do nothing.
     */
    override fun init() {
        findViewById<CommenTitleView>(R.id.activity_protocol_title).setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {
            }

            override fun onRightSearchClik() {
            }
        })
    }

    override fun initData() {

    }

    companion object {
        /**
         * Starts the screen from any Context without extras, so getIntentBundle has nothing to
         * read.
         */
        fun goToProtocolActivity(ctx: Context){
            ctx.startActivity(Intent(ctx,ProtocolActivity::class.java))
        }
    }

}
