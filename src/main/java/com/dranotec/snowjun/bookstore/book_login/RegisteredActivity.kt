/*
 * Registers or logs in a user by phone number and verification code, or through WeChat, QQ or
 * Weibo authorization. Tapping the code button checks the number, starts a one-second Timer whose
 * ticks reach the main-thread handler to count down on the button, and requests a code. Submit
 * checks the number, the agreement toggle and the code in that order, then posts them. Third-party
 * taps go through UMShareAPI, whose result arrives through onActivityResult and authListener,
 * which posts the profile fields. On success both server paths store the returned UserData, open
 * MainActivity, set up push and analytics, and finish.
 */
package com.dranotec.snowjun.bookstore.book_login

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.MyPushService
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.UserData
import com.dranotec.snowjun.bookstore.book_utils.GetNetInfoManager
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.tendcloud.appcpa.TalkingDataAppCpa
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xiaomi.mipush.sdk.MiPushClient
import kotlinx.android.synthetic.main.activity_registered.*
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class RegisteredActivity : BaseActivity(), View.OnClickListener {

    /**
     * Callers open this screen through goToRegisteredActivity instead of building the Intent
     * themselves.
     */
    companion object {
        /**
         * @description 跳转注册界面
         */
        fun goToRegisteredActivity(ctx:Context){
            ctx.startActivity(Intent(ctx,RegisteredActivity::class.java))
        }
    }

    private val TAG = RegisteredActivity::class.java.simpleName
    /**
     * These type codes are sent as the "type" field by sendUserInfo and stored with
     * CommenTag.saveLoginType after a third-party login succeeds.
     */
    private val TYPE_WECHAT = 2
    private val TYPE_QQ = 3
    private val TYPE_WEIBO = 4
    private var timer: Timer? = null
    /**
     * The agreement toggle starts selected; submit is refused while it is false.
     */
    private var isSelectedProtocol = true
    /**
     * Seconds left in the verification-code countdown; the handler decrements it and restores it
     * to 60 when the countdown ends.
     */
    private var time = 60
    /**
     * Handler() with no argument binds to the looper of the thread that builds the activity, so
     * the ticks posted from the Timer's background thread update the button on the main thread.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                // 9 is the message sent by setTimer on each tick.
                9 -> {
                    // Because the Timer fires at once and then every second, the button shows
                    // "60s", "59s" … "1s"; on the 61st tick time is 0, so the label is restored,
                    // the timer cancelled and time reset for the next request.
                    if (time <= 0) {
                        activity_registered_code.text = resources.getText(R.string.registered_code)
                        timer?.cancel()
                        timer = null
                        time = 60
                        return
                    }
                    activity_registered_code.text = time.toString() + "s"
                    time--
                }
            }
        }
    }
    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status-bar icons, and
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the layout extend under the status bar.
     */
    override fun setRootView(): Int {
        /**
         * @description
         * 状态栏变黑
         */
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_registered
    }

    override fun init() {
        // Syncs the toggle's selected state with the field before any click, so the view and
        // isSelectedProtocol start out equal.
        activity_registered_selected.isSelected = isSelectedProtocol
        activity_registered_code.setOnClickListener(this)
        activity_registered_selected.setOnClickListener(this)
        activity_registered_protocol.setOnClickListener(this)
        activity_registered_submit.setOnClickListener(this)

        activity_registered_qq.setOnClickListener(this)
        activity_registered_wechat.setOnClickListener(this)
        activity_registered_weibo.setOnClickListener(this)

        // Home jumps to the main screen and the back icon returns to login; both finish this
        // activity, while the search and more actions do nothing.
        activity_registered_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@RegisteredActivity)
                finish()
            }

            override fun onRightSearchClik() {

            }

            override fun onRightMoreClik() {

            }

            override fun onLeftIconClik() {
                LoginActivity.goToLoginActivity(this@RegisteredActivity)
                finish()
            }

        })
    }

    override fun onDestorys() {
        // Pending tick messages are dropped so the handler does not update views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        // The timer is null when no countdown is running, so there is nothing to cancel.
        if (timer == null)return
        timer?.cancel()
        timer = null
    }

    override fun onResumes() {
    }

    override fun onPauses() {
    }

    override fun getIntentBundle(intent: Intent) {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.activity_registered_selected -> {
                isSelectedProtocol = !isSelectedProtocol
                activity_registered_selected.isSelected = isSelectedProtocol
            }
            R.id.activity_registered_code -> {//获取验证码
                // Together these tests accept only an entry of exactly 11 characters; a
                // 10-character entry shows the error toast and sends nothing.
                if (activity_registered_account.text == null
                        || activity_registered_account.text.length == 0
                        || activity_registered_account.text.toString().length != 11){
                    if (isFinishing)return
                    Toast.makeText(this@RegisteredActivity,"您输入的账号有误",Toast.LENGTH_SHORT).show()
                    return
                }
                // setTimer returns false while a countdown is running, so repeated taps neither
                // restart it nor request another code. The countdown starts before the request and
                // keeps running whatever the response.
                if (!setTimer())return
                getValidate(activity_registered_account.text.toString())
            }

            R.id.activity_registered_protocol -> {//跳转到用户协议界面
                ProtocolActivity.goToProtocolActivity(this@RegisteredActivity)
            }

            R.id.activity_registered_submit -> {
                if (activity_registered_account.text == null
                        || activity_registered_account.text.length == 0
                        || activity_registered_account.text.toString().length != 11){
                    if (isFinishing)return
                    Toast.makeText(this@RegisteredActivity,"您输入的账号有误",Toast.LENGTH_SHORT).show()
                    return
                }
                if (!isSelectedProtocol){
                    if (isFinishing)return
                    Toast.makeText(this@RegisteredActivity,"请阅读用户协议",Toast.LENGTH_SHORT).show()
                    return
                }
                // The activity_registered_password field holds the verification code, which sumbit
                // sends as "validate".
                if (activity_registered_password.text == null || activity_registered_password.text.length == 0){
                    if (isFinishing)return
                    Toast.makeText(this@RegisteredActivity,"请输入验证码",Toast.LENGTH_SHORT).show()
                    return
                }
                sumbit(activity_registered_account.text.toString(),activity_registered_password.text.toString())
                /**
                 * 提交注册
                 */
            }
            R.id.activity_registered_wechat -> {
                // The three platform buttons differ only in the SHARE_MEDIA value; all results
                // come back through authListener.
                UMShareAPI.get(this@RegisteredActivity).getPlatformInfo(this@RegisteredActivity, SHARE_MEDIA.WEIXIN, authListener)
            }
            R.id.activity_registered_qq -> {
                UMShareAPI.get(this@RegisteredActivity).getPlatformInfo(this@RegisteredActivity, SHARE_MEDIA.QQ, authListener)
            }
            R.id.activity_registered_weibo -> {
                UMShareAPI.get(this@RegisteredActivity).getPlatformInfo(this@RegisteredActivity, SHARE_MEDIA.SINA, authListener)
            }
        }
    }

    /**
     * @description 计时器
     */
    private fun setTimer():Boolean {
        // A non-null timer means a countdown is running, and false tells onClick to skip the code
        // request.
        if (timer != null)return false
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(9)
            }

        }, 0, 1000)
        return true
    }

    /**
     * @description 手机号登录
     */
    private fun sumbit(phone:String,code:String){
        // Phone, code and a fixed channel string are sent together as one JSON string to
        // userLogin.
        val param = JSONObject()
        param.put("phone", phone)
        param.put("validate", code)
        param.put("channel", "cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .userLogin(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // The response body is parsed into UserData, and every later step reads
                        // its id and expire_time.
                        val data = GsonManager.getInstance().gson.fromJson(datas, UserData::class.java)
                        /**
                         * 保存用户信息
                         */
                        CommenTag.saveUserData(this@RegisteredActivity,data!!)
                        CommenTag.saveVipTime(this@RegisteredActivity,data.expire_time)//保存VIP时间
                        // The target screen is opened before finish() below, so the user lands
                        // there and not back on login.
                        MainActivity.goToMainActivity(this@RegisteredActivity,2)
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE,"")

                        /**
                         * 设置推送别名
                         */
                        if (CommenTag.getDeviceType(this@RegisteredActivity) == 1){
                            // The push alias is the first two characters of the channel string
                            // followed by the user id; it is only set when getDeviceType returns
                            // 1.
                            MiPushClient.setAlias(this@RegisteredActivity, "cc27".substring(0,2)+data.id, null)
                        }

                        /**
                         * 发送设备信息
                         */
                        MyPushService.getInstances(this@RegisteredActivity).sendDeviceInfo(data.id, 2, CommenTag.getDeviceType(this@RegisteredActivity))

                        GetNetInfoManager.getInstances(this@RegisteredActivity).getShareInfo()

                        TalkingDataAppCpa.onLogin(data.id.toString())
                        finish()
                    }
                    override fun onError(errorMsg: String?) {
                        // The isFinishing check skips both the error report and the toast once the
                        // activity is closing.
                        if (isFinishing)return
                        CommenTag.sendUMMessage(this@RegisteredActivity,"http://books.example/index/index/login",param.toString(),errorMsg)
                        Toast.makeText(this@RegisteredActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * @description 获取验证码
     */
    private fun getValidate(phone:String){
        val obj = JSONObject()
        obj.put("phone",phone)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .userValidate(obj.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        if (isFinishing)return
                        Toast.makeText(this@RegisteredActivity,"验证码已发送",Toast.LENGTH_SHORT).show()
                    }
                    override fun onError(errorMsg: String?) {
                        if (isFinishing)return
                        Toast.makeText(this@RegisteredActivity,errorMsg,Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * @description 第三方登录
     */
    private val authListener = object : UMAuthListener {
        // Callbacks from the share SDK after getPlatformInfo; onComplete turns the profile map
        // into a server login through sendUserInfo.
        override fun onStart(platform: SHARE_MEDIA?) {
            LogUtils.e(TAG,"授权开始 ")
        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            LogUtils.e(TAG,"授权成功 ")
            // A null or empty profile gives nothing to send, so the user only sees a toast.
            if (data == null || data.isEmpty()){
                if (isFinishing)return
                Toast.makeText(this@RegisteredActivity, "未获取用户信息 ", Toast.LENGTH_SHORT).show()
                return
            }
            // Only Weibo reads its user id from "id" (isWeiBo true); WeChat and QQ use "openid".
            // Any other platform sends nothing.
            when(platform){
                SHARE_MEDIA.WEIXIN -> {
                    sendUserInfo(data,false,TYPE_WECHAT)
                }
                SHARE_MEDIA.QQ -> {
                    sendUserInfo(data,false,TYPE_QQ)
                }
                SHARE_MEDIA.SINA -> {
                    sendUserInfo(data,true,TYPE_WEIBO)
                }
            }
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            LogUtils.e(TAG,"授权取消 ")
            if (isFinishing)return
            Toast.makeText(this@RegisteredActivity, "授权取消 ", Toast.LENGTH_SHORT).show()
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            LogUtils.e(TAG,"授权失败")
            if (isFinishing)return
            Toast.makeText(this@RegisteredActivity, "授权失败 ", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The authorization result arrives here, and UMShareAPI needs it to finish the flow and
        // call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 第三方登录发送用户数据
     */
    private fun sendUserInfo(userInfo: MutableMap<String, String>?,isWeiBo:Boolean,type:Int) {
        val param = JSONObject()
        // userInfo is forced non-null here, which lets the later reads use it without further
        // checks.
        if (isWeiBo)param.put("user_id",userInfo!!.get("id"))
        else param.put("user_id",userInfo!!.get("openid"))
        param.put("user_img",userInfo.get("iconurl"))
        param.put("user_nickname",userInfo.get("name"))
        param.put("user_username",userInfo.get("name"))
        // Gender maps "女" to 2 and everything else, including a missing value, to 1; for example,
        // a profile with no "gender" key sends user_sex 1.
        when(userInfo.get("gender")){
            "女" -> param.put("user_sex",2)
            "男" -> param.put("user_sex",1)
            else -> param.put("user_sex",1)
        }
        param.put("channel","cc27")
        param.put("type",type)

        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .sendOtherInfo(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String?>(){
                    override fun onSuccess(datas: String?) {
                        val data = GsonManager.getInstance().gson.fromJson(datas, UserData::class.java)
                        CommenTag.saveUserData(this@RegisteredActivity,data!!)
                        CommenTag.saveVipTime(this@RegisteredActivity,data.expire_time)//保存VIP时间
                        CommenTag.saveLoginType(this@RegisteredActivity,type)
                        // Unlike the phone path, this one also stores the login type and the sex
                        // returned by the server.
                        SharedPreUtils.getInstance(this@RegisteredActivity).putInt(CommenTag.SHAREP_SEX,data.sex)
                        MainActivity.goToMainActivity(this@RegisteredActivity, 2)
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE,"")

                        /**
                         * 设置推送别名
                         */
                        if (CommenTag.getDeviceType(this@RegisteredActivity) == 1){
                            MiPushClient.setAlias(this@RegisteredActivity, "cc27".substring(0,2)+data.id, null)
                        }

                        /**
                         * 发送设备信息
                         */
                        MyPushService.getInstances(this@RegisteredActivity).sendDeviceInfo(data.id, 2, CommenTag.getDeviceType(this@RegisteredActivity))

                        GetNetInfoManager.getInstances(this@RegisteredActivity).getShareInfo()


                        TalkingDataAppCpa.onLogin(data.id.toString())
                        finish()
                    }

                    // Failures here are only logged and reported, and the user sees no toast.
                    override fun onError(errorMsg: String?) {
                        LogUtils.e(TAG,"登录失败 " + errorMsg)
                        CommenTag.sendUMMessage(this@RegisteredActivity,"http://books.example/index/index/land",param.toString(),errorMsg)
                    }

                })
    }
}
