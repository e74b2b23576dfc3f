/*
 * Signs a user in, either with a phone number and an SMS verification code or through QQ, WeChat
 * or Weibo authorization via the Umeng share SDK. Either path ends in a server call whose JSON
 * reply is parsed into UserData, stored through CommenTag, announced on RxBus and reported to the
 * push and analytics services, after which the activity finishes. The code button's countdown uses
 * a Timer that posts message 9 to the handler once a second. The timer, time and handler fields
 * are shared by setTimer, the handler, getValidate's error path and onDestorys. Forwarding
 * onActivityResult to UMShareAPI is what lets the third-party authorization deliver its result to
 * authListener.
 */
package com.dranotec.snowjun.bookstore.book_login

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MyPushService
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.UserData
import com.dranotec.snowjun.bookstore.book_utils.GetNetInfoManager
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.tendcloud.appcpa.TalkingDataAppCpa
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xiaomi.mipush.sdk.MiPushClient
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * All seven clickable controls use this activity as their listener, so onClick dispatches on the
 * view id.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun setRootView(): Int {
        // Lets the layout extend under the status bar and asks for dark status-bar icons before
        // returning the layout resource.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_login
    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun onResumes() {

    }

    override fun initData() {

    }

    override fun onPauses() {

    }

    override fun init() {
        activity_login_back.setOnClickListener(this)
        activity_login_title_registered.setOnClickListener(this)
        activity_login_code.setOnClickListener(this)
        activity_login_submit.setOnClickListener(this)
        activity_login_qq.setOnClickListener(this)
        activity_login_wechat.setOnClickListener(this)
        activity_login_weibo.setOnClickListener(this)

    }

    override fun onDestorys() {
        // Releases the Umeng share API and drops queued tick messages so the handler no longer
        // updates views after destruction; the timer is then cancelled so no further ticks get
        // posted.
        UMShareAPI.get(this).release()
        handler.removeCallbacksAndMessages(null)
        // timer is null when no countdown is running, so there is nothing to cancel.
        if (timer == null) {
            return
        }
        timer!!.cancel()
        timer = null
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.activity_login_back -> finish()
            R.id.activity_login_title_registered -> {
                // Opening registration replaces this screen instead of stacking on top of it.
                RegisteredActivity.goToRegisteredActivity(this)
                finish()
            }
            R.id.activity_login_code -> {
                // The account must be exactly 11 characters, so "1381234567" (10 characters) is
                // rejected with a toast; the isFinishing check skips the toast while the activity
                // is closing.
                if (activity_login_account.text == null || activity_login_account.text.isEmpty() || activity_login_account.text.toString().length != 11) {
                    if (isFinishing) {
                        return
                    }
                    Toast.makeText(this, "您输入的账号有误", Toast.LENGTH_SHORT).show()
                    return
                }
                // setTimer returns false while a countdown is running, so taps within the
                // 60-second window do not request another code.
                if (!setTimer()) {
                    return
                }
                // The countdown is already running when the request goes out; getValidate resets
                // it if the request fails.
                getValidate(activity_login_account.text.toString())
            }
            R.id.activity_login_submit -> {
                if (activity_login_account.text == null || activity_login_account.text.isEmpty() || activity_login_account.text.toString().length != 11) {
                    if (isFinishing) {
                        return
                    }
                    Toast.makeText(this, "您输入的账号有误", Toast.LENGTH_SHORT).show()
                    return
                }
                // Only emptiness of the code is checked, not its length or content.
                if (activity_login_password.text == null || activity_login_password.text.isEmpty()) {
                    if (isFinishing) {
                        return
                    }
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
                    return
                }
                sumbit(activity_login_account.text.toString(), activity_login_password.text.toString())
            }
            R.id.activity_login_qq -> {
                // Starts authorization; the outcome reaches authListener through the
                // onActivityResult forwarding below.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
            }
            R.id.activity_login_wechat -> {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            }
            R.id.activity_login_weibo -> {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun sumbit(phone: String, code: String) {
        // The request body is a JSON string with the phone, the code as "validate", and a fixed
        // channel.
        val param: JSONObject = JSONObject()
        param.put("phone", phone)
        param.put("validate", code)
        param.put("channel", "cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .userLogin(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // The reply is parsed into UserData, and the user record and VIP expiry
                        // are saved before anything else reads them.
                        val data = GsonManager.getInstance().gson.fromJson(datas, UserData::class.java)
                        CommenTag.saveUserData(this@LoginActivity, data!!)
                        CommenTag.saveVipTime(this@LoginActivity, data.expire_time)
                        Log.e(TAG,data.expire_time.toString())
                        // Posts an empty payload under RXBUS_REFRESH_MINE so subscribers reload
                        // the signed-in user's data.
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE, "")

                        // The MiPush alias is only set for device type 1; it is the first two
                        // characters of the channel plus the user id, so id 1234 gives "cc1234".
                        if(CommenTag.getDeviceType(this@LoginActivity) == 1){
                            MiPushClient.setAlias(this@LoginActivity,"cc27".substring(0,2) + data.id,null)
                        }
                        MyPushService.getInstances(this@LoginActivity).sendDeviceInfo(data.id, 2, CommenTag.getDeviceType(this@LoginActivity))
                        GetNetInfoManager.getInstances(this@LoginActivity).getShareInfo()
                        TalkingDataAppCpa.onLogin(data.id.toString())
                        // The activity closes only after storage and registrations have been
                        // started.
                        finish()
                    }

                    override fun onError(errorMsg: String?) {
                        LogUtils.e(TAG, errorMsg.toString())
                        if (isFinishing) {
                            return
                        }
                        // The failing endpoint, the request JSON and the error are passed to
                        // sendUMMessage; both this and the toast are skipped while finishing.
                        CommenTag.sendUMMessage(this@LoginActivity,"http://api.bookstore.example/index/index/login",param.toString(),errorMsg)
                        Toast.makeText(this@LoginActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun getValidate(phone: String) {
        val param: JSONObject = JSONObject()
        param.put("phone", phone)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .userValidate(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    // A successful code request only shows a toast; the countdown keeps running.
                    override fun onSuccess(datas: String?) {
                        if (isFinishing) {
                            return
                        }
                        Toast.makeText(this@LoginActivity, "验证码已发送", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(errorMsg: String?) {
                        // A failed request aborts the countdown: the button label is restored, the
                        // timer is cancelled and time goes back to 60, so the next tap can start
                        // over.
                        activity_login_code.text = resources.getText(R.string.registered_code)
                        if (timer != null) {
                            timer!!.cancel()
                        }
                        timer = null
                        time = 60
                        if (isFinishing) {
                            return
                        }
                        Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Non-null exactly while a countdown runs, which is also what setTimer checks to refuse a
     * second start.
     */
    private var timer: Timer? = null
    private val TAG: String = LoginActivity::class.java.simpleName
    /**
     * Seconds still to show; each tick displays it and then decrements it.
     */
    private var time: Int = 60
    // Message 9 is one countdown tick of the verification code button
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Starting from 60, ticks show "60s" down to "1s", leaving time at 0; the 61st tick
            // finds time <= 0 and restores the label, stops the timer and resets time to 60.
            if (msg!!.what == 9) {
                if (time <= 0) {
                    activity_login_code.text = resources.getText(R.string.registered_code)
                    if (timer != null) {
                        timer!!.cancel()
                    }
                    timer = null
                    time = 60
                    return
                }
                activity_login_code.text = time.toString() + "s"
                time--
            }
        }
    }

    private fun setTimer(): Boolean {
        // Refuses to start a second timer while one is active.
        if (timer != null) return false

        timer = Timer()
        // The first tick comes immediately, then one every 1000 ms; the task runs on the Timer's
        // own thread, so it only posts a message and the handler updates the view.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(9)
            }
        }, 0, 1000)
        return true
    }

    /**
     * Platform codes sent to the server as "type" and saved as the login type after third-party
     * login.
     */
    private val TYPE_WECHAT = 2
    private val TYPE_QQ = 3
    private val TYPE_WEIBO = 4
    private var authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            LogUtils.e(TAG, "授权开始 ")
        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
            LogUtils.e(TAG, "授权成功 ")
            // A null or empty profile map shows a toast and sends nothing to the server.
            if (data == null || data.isEmpty()) {
                if (isFinishing) {
                    return
                }
                Toast.makeText(this@LoginActivity, "未获取用户信息 ", Toast.LENGTH_SHORT).show()

            } else {
                // Platforms other than these three are ignored; only Weibo takes the "id" key
                // instead of "openid".
                when (platform) {
                    SHARE_MEDIA.WEIXIN -> sendUserInfo(data, false, TYPE_WECHAT)
                    SHARE_MEDIA.QQ -> sendUserInfo(data, false, TYPE_QQ)
                    SHARE_MEDIA.SINA -> sendUserInfo(data, true, TYPE_WEIBO)
                }
            }
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            LogUtils.e(TAG, "授权取消 ")
            if (isFinishing) {
                return
            }
            Toast.makeText(this@LoginActivity, "授权取消 ", Toast.LENGTH_SHORT).show()
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            LogUtils.e(TAG, "授权失败")
            if (isFinishing) {
                return
            }
            Toast.makeText(this@LoginActivity, "授权失败 ", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendUserInfo(userInfo: Map<String, String>?, isWeiBo: Boolean, type: Int) {
        val param: JSONObject = JSONObject()
        // Weibo profiles are read by "id", QQ and WeChat profiles by "openid".
        if (isWeiBo) {
            param.put("user_id", userInfo!!.get("id"))
        } else {
            param.put("user_id", userInfo!!.get("openid"))
        }
        param.put("user_img", userInfo.get("iconurl"))
        param.put("user_nickname", userInfo.get("name"))
        param.put("user_username", userInfo.get("name"))
        // "女" maps to sex 2; any other value, including a missing gender, maps to 1.
        when (userInfo.get("gender")) {
            "女" -> param.put("user_sex", 2)
            else -> param.put("user_sex", 1)
        }
        param.put("channel", "cc27")
        param.put("type", type)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .sendOtherInfo(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // A null reply is dropped silently and the activity stays open.
                        if(datas == null){
                            return
                        }
                        val data = GsonManager.getInstance().gson.fromJson(datas, UserData::class.java)
                        CommenTag.saveUserData(this@LoginActivity, data!!)
                        CommenTag.saveVipTime(this@LoginActivity, data.expire_time)
                        // Unlike phone login, this path also stores the login type and the
                        // server-reported sex.
                        CommenTag.saveLoginType(this@LoginActivity,type)
                        SharedPreUtils.getInstance(this@LoginActivity).putInt(CommenTag.SHAREP_SEX, data.sex)
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE, "")

                        if(CommenTag.getDeviceType(this@LoginActivity) == 1){
                            MiPushClient.setAlias(this@LoginActivity,"cc27".substring(0,2) + data.id,null)
                        }
                        MyPushService.getInstances(this@LoginActivity).sendDeviceInfo(data.id, 2, CommenTag.getDeviceType(this@LoginActivity))
                        GetNetInfoManager.getInstances(this@LoginActivity).getShareInfo()
                        TalkingDataAppCpa.onLogin(data.id.toString())
                        finish()
                    }

                    override fun onError(errorMsg: String?) {
                        LogUtils.e(TAG, "登录失败 " + errorMsg.toString())
                        if (isFinishing) {
                            return
                        }
                        // Failures are reported with this endpoint and the request JSON, then
                        // shown as a toast unless the activity is finishing.
                        CommenTag.sendUMMessage(this@LoginActivity, "http://api.bookstore.example/index/index/land",param.toString(),errorMsg)
                        Toast.makeText(this@LoginActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    companion object {
        /**
         * Starts the screen without extras, which matches the empty getIntentBundle.
         */
        fun goToLoginActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, LoginActivity::class.java))
        }
    }
}
