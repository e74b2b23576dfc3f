/*
 * Base activity that fixes the setup order for every screen: status bar styling, layout inflation,
 * intent reading, orientation, view setup, then data loading. Subclasses supply the layout id and
 * each setup step through abstract hooks. They also get resume, pause and destroy callbacks
 * through onResumes, onPauses and onDestorys. After each subclass hook, resume and pause are
 * reported to the MobclickAgent analytics session. Two flags read from CommenTag at construction
 * control orientation locking and the no-title request.
 */
package com.dranotec.snowjun.bookstore.book_base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.dranotec.snowjun.bookstore.CommenTag

import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity() {
    private var isFullScreen: Boolean = CommenTag.IS_FULL_SCREEN//是否全屏
    /**
     * When this is true, setScreenOrientation locks the screen to portrait; when false,
     * orientation is left alone.
     */
    @Suppress("PrivatePropertyName")
    private var isAllowScreenRoate: Boolean = CommenTag.IS_ALLOW_SCREEN_ROATE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView so the window flags are already in place when the layout
        // is attached.
        setImmerStatusBar()
        setContentView(setRootView())
        // init runs after setContentView so views from the layout resource can be found, and after
        // getIntentBundle so intent values are ready for it; initData runs last.
        intent.let {
            getIntentBundle(it)
            setScreenOrientation()
            init()
            initData()
        }
    }

    /**
     * 设置沉浸式
     */
    private fun setImmerStatusBar() {
        // On API 21 and up, content is laid out behind the status bar and the bar is drawn
        // transparent. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take
        // effect. FLAG_TRANSLUCENT_STATUS is cleared because it would override that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 have no statusBarColor, so a translucent status bar is used instead;
            // below API 19 the window is left unchanged.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Set screen orientation
     */
    private fun setScreenOrientation() {
        if (isAllowScreenRoate)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Set full screen
     */
    private fun setFullScreen() {
        // Android honours requestWindowFeature only when it is called before the content view is
        // set.
        if (isFullScreen)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * 获取intent传递过来的值
     */
    abstract fun getIntentBundle(intent: Intent)

    /**
     * 初始化views
     */
    abstract fun init()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 设置rootView
     */
    abstract fun setRootView(): Int

    /**
     * Called from onResume after super.onResume and before the analytics call; onPauses follows
     * the same order in onPause.
     */
    abstract fun onResumes()

    abstract fun onPauses()

    abstract fun onDestorys()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        onResumes()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        onPauses()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while the activity is not yet torn down.
        onDestorys()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
