/*
 * Runnable posted to the UI thread that calls the activity's hideAnimationTag.
 */
package com.dranotec.snowjun.bookstore.book_reader

class HideAnimationTagRunnable (private val task: AnimationTagTask) : Runnable {
    override fun run() {
        task.activity.hideAnimationTag()
    }
}
