/*
 * Lets a signed-in user bind a phone number with an SMS code. A tap on send-code starts a
 * 60-second countdown on a Timer, whose ticks reach the UI thread as message 8 on a Handler, and
 * then requests a code from BookService.userValidate. Submit sends the user id, phone and code to
 * bindPhone; on success it stores the phone in the saved UserData and switches to the bound view.
 * If a phone is already stored, initData shows the bound view at once. onDestorys cancels the
 * timer and pending messages.
 */
package com.dranotec.snowjun.bookstore.book_mine

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.UserData
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * 绑定手机
 * */
class BindPhoneActivity :  BaseActivity() ,View.OnClickListener{

    /**
     * Non-null only while a countdown is running; setTimer uses this to refuse a second countdown.
     */
    private var timer : Timer?=null
    /**
     * Seconds left on the countdown; the handler resets it to 60 when it reaches 0.
     */
    private var time : Int= 60
    override fun getIntentBundle(intent: Intent) {

    }

    override fun setRootView(): Int {
        val window =window
        val decorView = window.decorView
        // Lets the layout extend under the status bar and asks for dark status-bar icons.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_bind_phone
    }

    override fun onPauses() {

    }

    /**
     * Drops queued tick messages and stops the timer, so no tick reaches the views after the
     * screen is torn down.
     */
    override fun onDestorys() {
        handler.removeCallbacksAndMessages(null)
        if (timer!=null){
            timer!!.cancel()
            timer = null
        }
    }

    override fun onResumes() {

    }

    override fun init() {
        findViewById<CommenTitleView>(R.id.activity_bind_phone_title).setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {
            }

            override fun onRightSearchClik() {
            }

        })

        this.findViewById<TextView>(R.id.activity_bind_phone_send_code).setOnClickListener(this)
        findViewById<TextView>(R.id.activity_bind_phone_submit).setOnClickListener(this)
        this.findViewById<TextView>(R.id.activity_bind_phone_black).setOnClickListener(this)
    }

    override fun initData() {
        // With no stored phone, or an empty one, the entry form stays as laid out; otherwise the
        // bound view is shown.
        if (CommenTag.getUserData(this).phone==null||CommenTag.getUserData(this).phone!!.length==0){

        }else{
            initBind()
        }
    }

    /**
     * Reveals the success overlay and fills bind_phone_tip with the stored phone number.
     */
    private fun initBind(){
        val layout : FrameLayout = findViewById(R.id.activity_bind_phone_success_group)
        layout.visibility = View.VISIBLE
        val phone : TextView = findViewById(R.id.activity_bind_phone_phone)
        val text : String = phone.context.getString(R.string.bind_phone_tip)
        phone.text = String.format(text,CommenTag.getUserData(this).phone)
    }


    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.activity_bind_phone_black->{
                finish()
            }
            R.id.activity_bind_phone_submit->{
                // An empty phone field shows a toast and stops before any request; an empty code
                // field is checked the same way next.
                if (this.findViewById<EditText>(R.id.activity_bind_phone_edit).text.toString()==null||this.findViewById<EditText>(R.id.activity_bind_phone_edit).text.length==0){
                    if (!isFinishing){
                        Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                if (this.findViewById<EditText>(R.id.activity_bind_phone_code).text.toString()==null||this.findViewById<EditText>(R.id.activity_bind_phone_code).text.length==0){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show()
                    return
                }
                submit(this.findViewById<EditText>(R.id.activity_bind_phone_edit).text.toString(),this.findViewById<EditText>(R.id.activity_bind_phone_code).text.toString())
            }
            R.id.activity_bind_phone_send_code->{
                if (this.findViewById<EditText>(R.id.activity_bind_phone_edit).text.toString()==null||this.findViewById<EditText>(R.id.activity_bind_phone_edit).text.length==0){
                    if (!isFinishing){
                        Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                // setTimer returns false while a countdown is running, so repeated taps within the
                // 60 seconds send no extra code request. The countdown starts before the request,
                // so a failed request still locks the button until it ends.
                if (!setTimer()) return
                getValidate(this.findViewById<EditText>(R.id.activity_bind_phone_edit).text.toString())
            }
        }
    }

    /**
     * Schedules a tick at once and then every 1000 ms. The TimerTask runs on the timer's own
     * thread, so it only posts message 8 and leaves view changes to the handler.
     */
    private fun setTimer() : Boolean{
        if (timer!=null) return false
        timer = Timer()
        timer!!.schedule(object : TimerTask(){
            override fun run() {
                handler.sendEmptyMessage(8)
            }
        },0,1000)
        return true
    }

    /**
     * Each message 8 shows the remaining seconds and counts down. Trace: the first tick shows
     * "60s" and leaves 59, and the 60th shows "1s" and leaves 0. The 61st tick restores the hint
     * text, resets time to 60 and cancels the timer, which allows a new send.
     */
    private var handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            when(msg!!.what){
                8->{
                    if (time==0){
                        time = 60
                        val text = findViewById<TextView>(R.id.activity_bind_phone_send_code)
                        text.text = resources.getText(R.string.mine_bind_phone_hint_code)
                        timer!!.cancel()
                        timer = null
                        return
                    }
                    val text = findViewById<TextView>(R.id.activity_bind_phone_send_code)
                    text.text = "$time"+"s"
                    time -= 1
                }
            }
        }
    }

    /**
     * Sends {"phone": ...} as a JSON string and only toasts the result; toasts are skipped once
     * the activity is finishing.
     */
    private fun getValidate(phone : String ){
        val param  : JSONObject = JSONObject()
        param.put("phone",phone)
        val service = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
        service.userValidate(param.toString()).compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>(){
            override fun onSuccess(datas: String?) {
                if (!isFinishing){
                    Toast.makeText(this@BindPhoneActivity,"验证码已发送",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(errorMsg: String?) {
                if (!isFinishing){
                    Toast.makeText(this@BindPhoneActivity,errorMsg,Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * Posts the stored user id, phone, code and a fixed channel value. On success the phone is
     * written into the saved UserData before initBind reads it back for display.
     */
    private fun submit(phone: String,validate : String){
        val param : JSONObject = JSONObject()
        param.put("id",CommenTag.getUserData(this).id)
        param.put("phone",phone)
        param.put("validate",validate)
        param.put("channel","cc27")
        val service = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
        service.bindPhone(param.toString()).compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>(){
            override fun onSuccess(datas: String?) {
                val userData : UserData = CommenTag.getUserData(this@BindPhoneActivity)
                userData.phone = phone
                CommenTag.saveUserData(this@BindPhoneActivity,userData)
                initBind()
            }

            override fun onError(errorMsg: String?) {
                if (isFinishing) return
                // Hands the endpoint, request body and error text to CommenTag.sendUMMessage, then
                // shows the error.
                CommenTag.sendUMMessage(this@BindPhoneActivity,"http://api.example/index/index/bindingPhone",param.toString(),errorMsg)
                Toast.makeText(this@BindPhoneActivity,errorMsg.toString(),Toast.LENGTH_SHORT).show()
            }

        })
    }

    companion object {
        /**
         * Starts the screen without extras.
         */
        fun goToBindPhoneActivity(ctx : Context){
            ctx.startActivity(Intent(ctx,BindPhoneActivity::class.java))
        }
    }



}
