/*
 * Timer task that hops onto the activity's UI thread to hide its animation tag.
 */
package com.dranotec.snowjun.bookstore.book_reader

import java.util.TimerTask

/**
 * 隐藏显示框的定时器
 */

class AnimationTagTask (internal val activity: BookReadActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(HideAnimationTagRunnable(this))
    }
}
