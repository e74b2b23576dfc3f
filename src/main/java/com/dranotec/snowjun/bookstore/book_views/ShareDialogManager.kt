/*
 * Shows a share dialog for a book and, when confirmed, posts the book as a web link through the
 * Umeng share API. showDialog parses the JSON string into BookShareData, fills the dialog's image
 * and title, and wires the confirm button; shareWeb builds the web card and sends it to
 * WEIXIN_CIRCLE. The ShareListen passed to showDialog is stored in a field of the shared singleton
 * and read only when a share reports a result, so a later showDialog call replaces the listener
 * used by a share still in progress.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.app.Activity
import android.content.Context
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.BookShareData
import com.dranotec.snowjun.bookstore.book_utils.GetNetInfoManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareDialogManager {
    private val TAG = ShareDialogManager::class.java.simpleName
    private var shareListen: ShareListen? = null

    companion object {
        @Volatile
        var instance: ShareDialogManager? = null

        /**
         * Double-checked locking: the volatile field lets callers skip the lock once it is set,
         * and the second null check inside the lock stops two threads from each creating an
         * instance.
         */
        fun getInstances(): ShareDialogManager {
            if (null == instance) {
                synchronized(ShareDialogManager::class.java) {
                    if (null == instance) {
                        instance = ShareDialogManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun showDialog(mContext: Context, act: Activity, shareData: String, shareListen: ShareListen) {
        // An empty string shows a toast and returns before the listener is stored, so no dialog
        // appears.
        if (0 == shareData.length) {

            Toast.makeText(mContext, "暂无分享内容", Toast.LENGTH_SHORT).show()
            return
        }
        this.shareListen = shareListen
        val data = GsonManager.getInstance().getGson().fromJson(shareData, BookShareData::class.java)

        val view = LayoutInflater.from(mContext).inflate(R.layout.view_share_dialog, null)
        Glide.with(mContext).load(data.img).into(view.findViewById<ImageView>(R.id.view_share_dialog_icon))

        view.findViewById<TextView>(R.id.view_share_dialog_name).text = data.title

        val dialog = AlertDialog.Builder(mContext, R.style.dialog).setView(view).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()

        view.findViewById<LinearLayout>(R.id.view_share_dialog_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The installed check is for WEIXIN, while shareWeb targets WEIXIN_CIRCLE; the
                // dialog is cancelled in both branches.
                val isInstall = UMShareAPI.get(mContext).isInstall(act, SHARE_MEDIA.WEIXIN)
                if (isInstall) {
                    // shareWeb runs on a newly started thread, not on the UI thread.
                    object : Thread() {
                        override fun run() {
                            shareWeb(act, data)
                        }
                    }.start()
                } else {
                    Toast.makeText(mContext, "请安装微信后再次分享", Toast.LENGTH_SHORT).show()
                }
                dialog.cancel()

            }
        })
    }


    private fun shareWeb(act: Activity, data: BookShareData) {
        val image = UMImage(act, data.img)
        image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
        image.compressStyle = UMImage.CompressStyle.QUALITY//质量压缩
        val web = UMWeb(data.address)
        web.setTitle(data.title)
        web.setThumb(image)
        web.setDescription(data.desc)
        ShareAction(act).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                        Log.e(TAG, "onStart")
                    }

                    // Only a successful result reports to GetNetInfoManager with the stored
                    // listener; an error shows a Snackbar and a cancel does nothing.
                    override fun onResult(platform: SHARE_MEDIA?) {
                        GetNetInfoManager.getInstances(act)
                                .sendShareInfo(act, shareListen)
                    }

                    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                        Snackbar.make(act.window.decorView, "分享失败", Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {}
                }).share()
    }

    interface ShareListen {
        fun shareSucceed()
        fun shareFail()
    }

}
