/*
 * Builds and posts one download-progress notification and can cancel it again. The public notify
 * fills a title template, sets the count and a 0–100 progress bar, and passes the built
 * notification to the private notify. The private notify picks how to post it by Android API
 * level, creating the "channel_1" channel first on Android O and later. Each call reuses the same
 * tag and id, so it replaces the previous notification, and cancel removes that same entry.
 */
package com.dranotec.snowjun.bookstore.book_download

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.dranotec.snowjun.bookstore.R

/**
 * Helper class for showing and canceling download
 * notifications.
 */
object DownloadNotification {


    /**
     * Tag of the download notification
     */
    private val NOTIFICATION_TAG = "Download"


    /**
     * The title comes from download_notification_title_template filled with exampleString. number
     * is used both as the badge count and as the progress value against a maximum of 100, so
     * number = 42 shows a bar 42% full. Posting goes through the private notify below.
     */
    fun notify(context: Context,
               exampleString: String, number: Int) {
        val res = context.resources
        val largeIcon = BitmapFactory.decodeResource(res,
                R.mipmap.icon_logo)
        val title = res.getString(
                R.string.download_notification_title_template,
                exampleString)
        val text = res.getString(
                R.string.download_notification_placeholder_text_template)

        // The channel id must match the NotificationChannel created in the private notify; on
        // Android O and later a notification whose channel does not exist is not shown.
        val builder = NotificationCompat.Builder(context,"channel_1")
                // Set required fields, including the small icon and the
                // notification title.
                .setSmallIcon(R.drawable.ic_stat_download)
                .setContentTitle(title)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setProgress(100,number,false)

        // Automatically dismiss the notification when it is touched.
                .setAutoCancel(true)


        notify(context, builder.build())
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private fun notify(context: Context, notification: Notification) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Eclair up to just below O, the notification is posted under the fixed tag with id
        // 0. The else branch covers O and later, plus any level below Eclair, which falls back to
        // an id taken from the tag's hash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR &&Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            nm.notify(NOTIFICATION_TAG, 0, notification)
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on every call before posting, so it exists before the
                // first notification goes out. Creating a channel that already exists leaves its
                // importance unchanged.
                val mChannel = NotificationChannel("channel_1", context.packageName + "_download", NotificationManager.IMPORTANCE_LOW)
                nm.createNotificationChannel(mChannel)
                nm.notify(NOTIFICATION_TAG,0, notification)
            }else
                nm.notify(NOTIFICATION_TAG.hashCode(), notification)
        }
    }

    /**
     * Cancels any notifications of this type previously shown using
     * [notify].
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    fun cancel(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same tag and id 0 as notify, so exactly that notification is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0)
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode())
        }
    }
}
