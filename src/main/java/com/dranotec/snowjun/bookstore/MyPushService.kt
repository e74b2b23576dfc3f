/*
 * Sends app events, tag records, device details and purchase reports to backend endpoints; each
 * public send method starts its own thread that builds a JSON body and posts it through a
 * BookService API from RxHttpUtils. Results are only logged, except for device info: a successful
 * post records a flag through CommenTag, and a failed one reports the request to Umeng. One shared
 * instance comes from getInstances, which keeps the application context so every method can reach
 * storage, notification settings and the tag database.
 */
package com.dranotec.snowjun.bookstore

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_utils.DeviceUtils
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class MyPushService private constructor(context: Context) {
    /**
     * Set once from the constructor with the application context passed by getInstances, so the
     * `!!` uses below rely on it never being reassigned to null.
     */
    private var context: Context? = context
    private val TAG: String = MyPushService::class.java.simpleName

    /**
     * Runs pushMessage on a fresh thread per call; pushMessage adds keys to msg itself, so the
     * caller's object changes after the send.
     */
    fun sendMessage(code: String, msg: JSONObject) {
        Thread(
            Runnable {
                pushMessage(code, msg)
            }
        ).start()
    }

    /**
     * Posts a tag for the given user with a fixed channel value; the response is only logged.
     */
    fun sendCommenTag(tag: String, userId: Int) {
        Thread(Runnable {
            val jsonObject = JSONObject()
            jsonObject.put("channel", "cc27")
            jsonObject.put("uid", userId)
            jsonObject.put("tag", tag)

            val bookService = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
            val body = jsonObject.toString()
            val flowable = bookService.pushCommenTag(body)
            flowable.compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>() {
                override fun onSuccess(data: String?) {
                    Log.e(TAG, "commenTAG:$data")
                }

                override fun onError(errorMsg: String?) {
                    Log.e(TAG, "commenTAG:$errorMsg")
                }
            })


        }).start()
    }

    fun sendDeviceInfo(userId: Int, type: Int, deviceType: Int) {
        Thread(Runnable {
            val jobj = JSONObject()
            jobj.put("channel", "cc27")
            jobj.put("uid", userId)
            // Reports whether the user currently allows this app's notifications as markStatus 1
            // or 0; the else-if branch is simply the false case.
            val isOpened = NotificationManagerCompat.from(context!!).areNotificationsEnabled()
            if (isOpened) {
                jobj.put("markStatus", 1)
            } else if (!isOpened) {
                jobj.put("markStatus", 0)
            }
            jobj.put("phoneModel", Build.MODEL)
            jobj.put("manufactor", Build.MANUFACTURER)
            jobj.put("systemVersion", Build.VERSION.RELEASE)
            jobj.put("deviceType", deviceType)
            // The device token is read from CommenTag storage at send time, so whatever was last
            // saved there is sent.
            jobj.put("deviceToken", CommenTag.getDeviceToken(context!!))

            val bookService = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
            val body = jobj.toString()
            val flowable = bookService.sendPushCollectionInfo(body)
            flowable.compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>() {
                override fun onSuccess(data: String?) {
                    Log.e(TAG, "deviceInfo:$data")
                    // Only a successful post records the type, so other code reading this flag can
                    // tell the device info for this type went through.
                    CommenTag.saveDeviceTokenSendTag(context!!, type)
                }

                override fun onError(errorMsg: String?) {
                    Log.e(TAG, "deviceInfo:$errorMsg")
                    // On failure the endpoint, the exact body and the error text are passed to
                    // CommenTag.sendUMMessage so the failed request shows up in analytics.
                    CommenTag.sendUMMessage(context!!, "http://api.example/index/User/saveUserDevice", jobj.toString(), errorMsg)
                }
            })


        }).start()
    }

    fun sendReportForOther(bookId: String, resId: String, chapterId: String, type: Int, payStatus: Int, money: Int, payType: Int, orderSn: String) {
        Thread(Runnable {
            // Looks up the stored record for resId; if there is none the let block is skipped and
            // nothing is sent.
            val bookBean = ListTagHelper.getsInstance(context).findTag(resId)
            bookBean?.let {
                val channelId = it.sourceId
                val reportUrl = it.reportUrl
                // Each record carries its own report URL; an empty one ends the thread after a log
                // line, with no request.
                if (reportUrl.isEmpty()) {
                    Log.e(TAG, "url is empty")
                    return@Runnable
                }
                val jobj = JSONObject()
                jobj.put("bookId", bookId)
                jobj.put("chapterId", chapterId)
                jobj.put("type", type)
                jobj.put("channelId", channelId)
                // The user id comes from the saved user data, not from a parameter.
                jobj.put("uid", CommenTag.getUserData(context!!).id)
                jobj.put("payStatus", payStatus)
                jobj.put("money", money)
                jobj.put("payType", payType)
                jobj.put("orderSn", orderSn)

                val bookService = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                val body = jobj.toString()
                // The request goes to the record's reportUrl rather than a fixed path, with the
                // JSON string as body.
                val flowable = bookService.getBookReport(reportUrl, body)

                flowable.compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>() {
                    override fun onSuccess(data: String?) {
                        Log.e(TAG, "otherInfo:$data")
                    }

                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, "otherInfo:$errorMsg")
                    }
                })

            }
        }).start()
    }

    private fun pushMessage(code: String, param: JSONObject) {
        // Order matters: the analytics event gets the caller's params before code and param are
        // added. For param {"a":1} and code "x", the event sees {"a":1}; param then becomes
        // {"a":1,"code":"x"} and gets "param" set to that string, so the posted body is
        // {"a":1,"code":"x","param":"{\"a\":1,\"code\":\"x\"}"}.
        MobclickAgent.onEvent(context, code, param.toString())
        param.put("code", code)
        param.put("param", param.toString())

        val bookService = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
        val body = param.toString()
        val flowable = bookService.pushMessage(body)
        flowable.compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>() {
            override fun onSuccess(data: String?) {
                Log.e(TAG, "message:$data")
            }

            override fun onError(errorMsg: String?) {
                Log.e(TAG, "message:$errorMsg")
            }
        })
    }



    /**
     * Runs on the calling thread, unlike the other send methods, and uses the context passed in
     * rather than the stored one.
     */
    fun sendGDT(context: Context) {
        val jobj = JSONObject()
        val actions = JSONArray()
        val action = JSONObject()
        val userId = JSONObject()

        val imei = DeviceUtils.getIMEI(context)
        // Without an IMEI nothing further is built or sent.
        if (imei.isEmpty()) {
            return
        }
        Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

        // Only an MD5 hash of the IMEI goes into the user object, not the raw value.
        userId.put("hash_imei", DeviceUtils.getMD5(imei))

        action.put("outer_action_id", "")
        action.put("action_time", "")
        action.put("action_type", "START_APP")
        action.put("user_id", userId)

        actions.put(action)

        jobj.put("account_id", "")
        jobj.put("user_action_set_id", "")
        jobj.put("actions", actions)

        // Uses a separate Retrofit instance with its own base URL instead of the RxHttpUtils setup
        // used elsewhere; the enqueue callbacks do nothing with either outcome.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.e.qq.com/")
            .build()
        val bookService = retrofit.create(BookService::class.java)
        val call = bookService.gdtTest("")
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
            }

        })

    }


    companion object {

        /**
         * Volatile so that a thread seeing a non-null instance also sees it fully constructed,
         * which the double-checked locking below relies on.
         */
        @Volatile
        var instance: MyPushService? = null

        /**
         * Checks once without the lock and again inside it, so two racing first calls build only
         * one instance. The context argument matters only on the first call; after that the stored
         * application context is kept.
         */
        fun getInstances(context: Context): MyPushService {
            if (instance == null) {
                synchronized(MyPushService::class.java) {
                    if (instance == null) {
                        instance = MyPushService(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
