/*
 * Subclasses BaseActivity with every setup and lifecycle hook left empty and setRootView returning
 * 0, so it adds no behavior of its own.
 */
package com.dranotec.snowjun.bookstore.book_login

import android.content.Intent

import com.dranotec.snowjun.bookstore.book_base.BaseActivity

class PasswordForgetActivity : BaseActivity() {
    override fun getIntentBundle(intent: Intent) {
    }

    override fun setRootView(): Int {
        return 0
    }

    override fun init() {
    }

    override fun initData() {
    }

    override fun onResumes() {
    }

    override fun onPauses() {
    }

    override fun onDestorys() {
    }

}
