/*
 * Ties the reader screen to device events and to the catalog and bookmark lists. The constructor
 * registers a battery and clock broadcast receiver that pushes the level and time into the
 * PageLoader. It also registers a content observer that reapplies screen brightness through
 * BrightnessUtils when the relevant system settings change. The catalog and bookmark recyclers get
 * fresh adapters, and their row clicks are forwarded to catalogSelectedListener. Both
 * registrations are made against the activity in init, so each instance needs one unregisterAll
 * call when the reader closes.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.BatteryManager
import android.os.Handler
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.SeekBar

import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean
import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean
import com.norvatix.snowjun.readviewlibrary.page.PageLoader
import com.norvatix.snowjun.readviewlibrary.utils.BrightnessUtils
import com.norvatix.snowjun.readviewlibrary.utils.ReadSettingManager
import com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog.BookCatalogAdapter

/**
 * 阅读界面的操作
 */

class BookReadModel(act: Activity, mPageLoader: PageLoader) {
    private val TAG = BookReadModel::class.java.simpleName

    /**
     * Kept so setCatalogPosition can move the highlight later. It is null until
     * setCatalogAndBookmarkData or its Local variant has run, so calling setCatalogPosition
     * earlier throws.
     */
    private var bookCatalogAdapter: BookCatalogAdapter? = null

    //目录与书签监听
    var catalogSelectedListener: CatalogSelectedListen? = null

    private var act: Activity? = null
    private var mPageLoader: PageLoader? = null

    /**
     * These are the three settings the brightness observer watches; the third is looked up by its
     * raw setting name.
     */
    private val BRIGHTNESS_MODE_URI = Settings.System.getUriFor(
            Settings.System.SCREEN_BRIGHTNESS_MODE)
    private val BRIGHTNESS_URI = Settings.System.getUriFor(
            Settings.System.SCREEN_BRIGHTNESS)
    private val BRIGHTNESS_ADJ_URI = Settings.System.getUriFor(
            "screen_auto_brightness_adj")

    /**
     * 电池电量接收数据
     */
    private val mReceiver = object : BroadcastReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in init delivers the
        // current level at once. A missing EXTRA_LEVEL yields 0. ACTION_TIME_TICK arrives each
        // minute and refreshes the page clock.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                this@BookReadModel.mPageLoader!!.updateBattery(level)
            } else if (intent.action == Intent.ACTION_TIME_TICK) {
                this@BookReadModel.mPageLoader!!.updateTime()
            }
        }
    }

    /**
     * 亮度观察者
     */
    private val mBrightObserver = object : ContentObserver(Handler()) {

        // Routes the one-argument callback into the overload that takes a URI. It passes a null
        // uri, which matches none of the three settings and falls to the last branch, so it is
        // only logged.
        override fun onChange(selfChange: Boolean) {
            this.onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange)
            // A mode switch alone is only logged. In manual mode only the brightness value is
            // reapplied, and in auto mode only the auto-adjust setting is. A change to the setting
            // the current mode ignores falls through to the final log-only branch.
            if (BRIGHTNESS_MODE_URI == uri) {
                Log.d(TAG, "亮度模式改变")
            } else if (BRIGHTNESS_URI == uri && !BrightnessUtils.isAutoBrightness(this@BookReadModel.act)) {
                Log.d(TAG, "亮度模式为手动模式 值改变")
                BrightnessUtils.setBrightness(this@BookReadModel.act, BrightnessUtils.getScreenBrightness(this@BookReadModel.act))
            } else if (BRIGHTNESS_ADJ_URI == uri && BrightnessUtils.isAutoBrightness(this@BookReadModel.act)) {
                Log.d(TAG, "亮度模式为自动模式 值改变")
                BrightnessUtils.setBrightness(this@BookReadModel.act, BrightnessUtils.getScreenBrightness(this@BookReadModel.act))
            } else {
                Log.d(TAG, "亮度调整 其他")
            }
        }
    }

    /**
     * The receiver and observer are registered against the activity straight away. unregisterAll
     * must run exactly once, because a second unregisterReceiver on the same receiver throws
     * IllegalArgumentException.
     */
    init {
        this.act = act
        this.mPageLoader = mPageLoader
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_TIME_TICK)
        act.registerReceiver(mReceiver, filter)
        registerBrightObserver()
    }

    /**
     * 注册亮度观察者
     */
    private fun registerBrightObserver() {
        // Any failure is caught and logged, so construction still completes without brightness
        // tracking.
        try {
            if (mBrightObserver != null) {
                val cr = act!!.contentResolver
                // Unregistering first means a repeated call replaces the registrations instead of
                // adding duplicates.
                cr.unregisterContentObserver(mBrightObserver)
                // notifyForDescendants is false, so only these exact URIs trigger onChange.
                cr.registerContentObserver(BRIGHTNESS_MODE_URI,
                        false, mBrightObserver)
                cr.registerContentObserver(BRIGHTNESS_URI, false,
                        mBrightObserver)
                cr.registerContentObserver(BRIGHTNESS_ADJ_URI,
                        false, mBrightObserver)
            }
        } catch (e: Throwable) {
            Log.e(TAG, "[jdoe] register mBrightObserver error! " + e)
        }

    }

    /**
     * The receiver removal is outside any try, so a second call throws, while errors from removing
     * the observer are swallowed.
     */
    fun unregisterAll() {
        act!!.unregisterReceiver(mReceiver)
        unregisterBrightObserver()
    }

    /**
     * 取消亮度观察者
     */
    private fun unregisterBrightObserver() {
        try {
            if (mBrightObserver != null) {
                val cr = act!!.contentResolver
                cr.unregisterContentObserver(mBrightObserver)
            }
        } catch (e: Throwable) {
            Log.e(TAG, "unregister BrightnessObserver error! $e")
        }

    }


    /**
     * 设置调整弹出框的数据与监听
     */
    fun changeSetting(mSbBrightness: SeekBar) {

        /*** 亮度调节  */
        mSbBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Brightness is applied and saved only when the drag ends, not on every progress step,
            // so the stored value is the final thumb position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                BrightnessUtils.setBrightness(act, progress)
                ReadSettingManager.getInstance(act).setBrightness(progress)
            }
        })



    }

    /**
     * 设置目录与书签的数据
     */
    fun setCatalogAndBookmarkData(catalogRecycler: RecyclerView, position: Int, chapters: List<BookChaptersBean.ChatpterBean>) {

        // Online chapter list; the local list is passed as null.
        setCatalogRecycler(catalogRecycler, chapters, null, position)
    }

    fun setCatalogAndBookmarkDataLocal(catalogRecycler: RecyclerView, position: Int, chapters: List<BookChapterBean>) {

        // Same as above for locally stored chapters; the online list is null.
        setCatalogRecycler(catalogRecycler, null,  chapters, position)
    }

    /**
     * Exactly one of the two lists is non-null when reached through the two public setters. Each
     * call builds a new adapter, which replaces the one setCatalogPosition acts on.
     */
    private fun setCatalogRecycler(catalogRecycler: RecyclerView,
                                   chaptersBeans: List<BookChaptersBean.ChatpterBean>?,
                                   chaptersBeansLocal: List<BookChapterBean>?,
                                   position: Int) {

        catalogRecycler.layoutManager = LinearLayoutManager(act)
        bookCatalogAdapter = BookCatalogAdapter(act!!, chaptersBeans, chaptersBeansLocal)
        catalogRecycler.adapter = bookCatalogAdapter
        // -1 means no known chapter, so the first row is highlighted. For example, -1 gives row 0
        // and 5 gives row 5.
        if (position != -1){
            bookCatalogAdapter!!.setSelected(position)
        }else{
            bookCatalogAdapter!!.setSelected(0)
        }
        bookCatalogAdapter!!.setItemClikListen(object : BookCatalogAdapter.OnItemClikListen {
            // The listener is told before the highlight moves. The position is the adapter row
            // index.
            override fun onItemClikListener(position: Int) {
                if (catalogSelectedListener != null){
                    catalogSelectedListener!!.catalogSelectedPosition(position)
                }
                bookCatalogAdapter!!.setSelected(position)
            }
        })

    }

    fun setCatalogPosition(position: Int) {
        bookCatalogAdapter!!.setSelected(position)
    }

    /**
     * Called on every drawer open through BookmarkListConsumer, so each open gets a fresh adapter.
     * A null list shows no rows. The clicked row index lines up with activity.bookmarkList,
     * because the consumer stores that same list there.
     */
    fun setBookmarkRecycler(bookmarkRecycler: RecyclerView, list: List<BookmarkBean>?) {

        bookmarkRecycler.layoutManager = LinearLayoutManager(act)
        val bookmarkAdapter = BookmarkAdapter(act!!, list)
        bookmarkRecycler.adapter = bookmarkAdapter
        //监听数据
        bookmarkAdapter.bookmarkClikListener = object : BookmarkAdapter.BookmarkClikListen {
            override fun bookmarkClikListener(position: Int) {
                if (catalogSelectedListener != null){
                    catalogSelectedListener!!.bookmarkSelectedPsotion(position)
                }
            }
        }
    }

}
