/*
 * Customer service screen showing a static layout. Its title bar's back icon closes the screen,
 * and its home icon opens the main activity's home tab and then closes this screen.
 */
package com.dranotec.snowjun.bookstore.book_mine

import android.content.Context
import android.content.Intent

import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

/**
 * 客服
 * */
class CustomerServiceActivity : BaseActivity() {
    override fun getIntentBundle(intent: Intent) {

    }

    override fun setRootView(): Int {
        return R.layout.activity_customer_service
    }

    override fun onPauses() {
    }

    override fun onDestorys() {

    }

    override fun onResumes() {

    }

    /**
     * finish() after goToMainActivityHome removes this screen, so back from home does not return
     * here.
     */
    override fun init() {
        findViewById<CommenTitleView>(R.id.activity_customer_title).setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@CustomerServiceActivity)
                finish()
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
         * Starts the screen without extras, so getIntentBundle has nothing to read.
         */
        fun goToCustomerServiceActivity(ctx: Context){
            ctx.startActivity(Intent(ctx,CustomerServiceActivity::class.java))
        }
    }


}
