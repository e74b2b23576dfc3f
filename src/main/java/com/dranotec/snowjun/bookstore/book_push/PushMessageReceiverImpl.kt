/*
 * Receives vivo push callbacks. A clicked notification is only logged. A new registration id is
 * saved as the device token, with device type 3, and may then be sent on through MyPushService.
 */
package com.dranotec.snowjun.bookstore.book_push

import android.content.Context
import android.util.Log

import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MyPushService
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class PushMessageReceiverImpl : OpenClientPushMessageReceiver() {
    private var TAG = PushMessageReceiverImpl::class.java.simpleName

    /**
     * 通知点击回调 message 消息对象
     */
    override fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {
        val customContentString = message.skipContent
        Log.d(TAG, "通知点击 msgId " + message.msgId + " ;customContent=" + customContentString)
    }

    override fun onReceiveRegId(context: Context, regId: String) {
        try {
            LogUtils.e(TAG, "regId is " + regId)
            val logMessage = "onReceiveRegId regId = $regId"
            CommenTag.saveDeviceToken(context, regId)
            CommenTag.saveDeviceType(context, 3)
            // A send tag of 0 calls sendDeviceInfo with the stored user's id, 1 and 3. Any other
            // value skips the call.
            if (CommenTag.getDeviceTokenSendTag(context) == 0) {
                MyPushService.getInstances(context).sendDeviceInfo(CommenTag.getUserData(context).id, 1, 3)
            }
            Log.d(TAG, logMessage)
        } catch (e: Exception) {
            // Any exception from storage, the user lookup or the send is caught here and logged,
            // so the callback does not throw.
            Log.e(TAG, e.localizedMessage ?: e.toString())
        }
    }

}
