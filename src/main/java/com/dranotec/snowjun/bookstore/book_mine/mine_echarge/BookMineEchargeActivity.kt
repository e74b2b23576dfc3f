/*
 * Runs a recharge screen where the user picks one of six fixed amounts and either Alipay or WeChat
 * Pay; tapping submit posts an order request to the backend and passes the returned order data to
 * the chosen payment SDK. The selection lives in price and payType, which setPriceBg and setPayBg
 * write and onClick reads, while isSumbit blocks a second submit until a request callback clears
 * it. The WeChat API handle is registered in init with a stored app key, or after getWeChat
 * fetches and stores that key. Alipay results are read on a worker thread and routed to
 * EchargeResultActivity with a status code. The WeChat branch stores the pending order through
 * CommenTag.savePayInfo, sends the request to WeChat and closes this screen.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_echarge

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.observer.StringObserver
import com.allen.library.utils.RxObserver
import com.alipay.sdk.app.PayTask
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_mine.mine_message.WebViewActivity
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.IpGetUtil
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tendcloud.appcpa.Order
import com.tendcloud.appcpa.TalkingDataAppCpa

import org.json.JSONObject

/**
 * Acts as its own View.OnClickListener, so one onClick handles the six amount rows, the two
 * payment-method rows and the submit button registered in init.
 */
class BookMineEchargeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Used only by the error log in getWeChat.
     */
    private var TAG = BookMineEchargeActivity::class.java.simpleName

    /**
     * 0：支付宝
     * 1：微信支付
     */
    private var payType = 1

    /**
     * Stays null until a WeChat key is registered, either in init from the stored key or in
     * getWeChat's success callback; payWechatpay creates it on demand if it is still null.
     */
    private var msgApi: IWXAPI? = null
    /**
     * Selected amount in whole currency units, written only by setPriceBg. Paths that need minor
     * units multiply it by 100, so 50 becomes 5000. It starts at 0, but init selects the 50 row
     * right away.
     */
    private var price = 0

    /**
     * Set when a payment request starts and cleared in each request callback, so submit taps are
     * ignored only while a request is pending.
     */
    var isSumbit = false


    companion object {
        /**
         * Starts the screen with no extras; getIntentBundle reads nothing from the intent.
         */
        fun goToBookMineEchargeActivity(ctx: Context) {
            val i = Intent(ctx, BookMineEchargeActivity::class.java)
            ctx.startActivity(i)
        }
    }

    /**
     * The layout must hold every row, text, checkmark, title and tip id looked up with
     * findViewById in this class.
     */
    override fun setRootView(): Int {
        return R.layout.activity_book_mine_recharge
    }

    /**
     * Ignores the intent and fills the balance tip from the money string in the stored user data.
     */
    override fun getIntentBundle(intent: Intent) {
        setTip(CommenTag.getUserData(this).money)
    }

    /**
     * Overwrites the pending-order record that payWechatpay saves with an empty order id and
     * amount 0, then logs a custom TalkingData event.
     */
    override fun onResumes() {
        CommenTag.savePayInfo(this, "", 0)
        TalkingDataAppCpa.onCustEvent1()
    }

    /**
     * Re-reads the stored balance so that an intent delivered to the existing instance shows
     * current money.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setTip(CommenTag.getUserData(this).money)
    }

    override fun onPauses() {

    }

    /**
     * Wires up the title bar, preselects an amount, prepares the WeChat API and routes all option
     * and submit clicks to onClick.
     */
    override fun init() {
        findViewById<CommenTitleView>(R.id.activity_book_mine_recharge_title).setTitleClikListener(object :
            CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                this@BookMineEchargeActivity.finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@BookMineEchargeActivity)
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookMineEchargeActivity)
            }

            override fun onRightMoreClik() {

            }
        })

        // Preselects the second row (price 50), so a submit without any tap still has a nonzero
        // amount; payType already defaults to 1 from its initializer.
        setPriceBg(1)

        // With no stored key, the key is fetched asynchronously and msgApi stays null until the
        // response arrives, which is why payWechatpay checks it again.
        if (CommenTag.getWeChatKey(this).isEmpty()) {
            getWeChat()
        } else {
            msgApi = WXAPIFactory.createWXAPI(this, null)
            msgApi!!.registerApp(CommenTag.getWeChatKey(this))
        }

        Log.e("mm", CommenTag.getNotificationBook(this))

        // All nine views share this listener, and onClick tells them apart by view id.
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_one).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_two).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_three).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_four).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_five).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_six).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_alipay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.activity_book_mine_recharge_submit).setOnClickListener(this)
    }

    override fun onDestorys() {

    }

    override fun initData() {

    }

    /**
     * Amount rows one through six map to setPriceBg positions 0 to 5, and the Alipay and WeChat
     * rows map to setPayBg 0 and 1.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.activity_book_mine_recharge_type_six -> {
                setPriceBg(5)
            }
            R.id.activity_book_mine_recharge_type_alipay -> {
                setPayBg(0)
            }
            R.id.activity_book_mine_recharge_type_wechat -> {
                setPayBg(1)
            }
            R.id.activity_book_mine_recharge_type_one -> {
                setPriceBg(0)
            }
            R.id.activity_book_mine_recharge_type_two -> {
                setPriceBg(1)
            }
            R.id.activity_book_mine_recharge_type_three -> {
                setPriceBg(2)
            }
            R.id.activity_book_mine_recharge_type_four -> {
                setPriceBg(3)
            }
            R.id.activity_book_mine_recharge_type_five -> {
                setPriceBg(4)
            }
            R.id.activity_book_mine_recharge_submit -> {

                // A request is still in flight; its callback resets the flag.
                if (isSumbit) {
                    return
                }
                // payType 0 goes to Alipay and 1 to WeChat; any other value makes submit do
                // nothing.
                when (payType) {
                    0 -> {
                        if (price == 0) {
                            return
                        }
                        isSumbit = true
                        payAlipay(price)
                    }
                    1 -> {
                        isSumbit = true
                        if (price == 0) {
                            return
                        }
                        payWechatpay(price)
                    }

                }
            }
        }
    }

    /**
     * Asks the backend for the WeChat app key, expects a JSON body with a string field "keyword",
     * and saves it so later visits skip this request. On error it only logs, which leaves msgApi
     * null.
     */
    private fun getWeChat() {
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getWeChatKey()
            .compose(Transformer.switchSchedulers()).subscribe(object : RxObserver<String>() {
                override fun onSuccess(data: String?) {
                    val json = JSONObject(data!!)

                    // JSONObject.get throws if "keyword" is missing, and the cast throws if it is
                    // not a string; both fail before anything is registered.
                    CommenTag.saveWeChatKey(this@BookMineEchargeActivity, json["keyword"] as String)

                    msgApi = WXAPIFactory.createWXAPI(this@BookMineEchargeActivity, null)

                    msgApi!!.registerApp(json["keyword"] as String)
                }

                override fun onError(errorMsg: String?) {
                    Log.e(TAG, errorMsg.toString())
                }
            })
    }

    /**
     * Resets all six rows to the unselected border and grey text, then highlights only the row at
     * postion and sets price. Positions 0 to 5 give 30, 50, 100, 200, 365 and 500. Any other
     * position leaves every row grey and price unchanged. Row five has only its background
     * changed, in both the reset and the highlight.
     */
    private fun setPriceBg(postion: Int) {
        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_one).setBackgroundResource(R.drawable.bg_e5e5e5_stroke_line_corners_10)
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_one_one).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_one_two).setTextColor(resources.getColor(R.color.color_666666))

        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_two).setBackgroundResource(R.drawable.bg_e5e5e5_stroke_line_corners_10)
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_two_one).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_two_two).setTextColor(resources.getColor(R.color.color_666666))

        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_three).setBackgroundResource(R.drawable.bg_e5e5e5_stroke_line_corners_10)
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_three_one).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_three_two).setTextColor(resources.getColor(R.color.color_666666))

        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_four).setBackgroundResource(R.drawable.bg_e5e5e5_stroke_line_corners_10)
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_four_one).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_four_two).setTextColor(resources.getColor(R.color.color_666666))

        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_five).setBackgroundResource(R.drawable.bg_e5e5e5_stroke_line_corners_10)

        findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_six).setBackgroundResource(R.drawable.bg_e5e5e5_stroke_line_corners_10)
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_six_one).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.activity_book_mine_recharge_type_six_two).setTextColor(resources.getColor(R.color.color_666666))

        // Example: postion 3 highlights the fourth row and sets price to 200, which Alipay sends
        // as total_amount 200 and WeChat as amount 20000.
        when (postion) {
            0 -> {
                findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_one).setBackgroundResource(R.drawable.bg_2cb479_stroke_line_corners_10)
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_one_one).setTextColor(resources.getColor(R.color.color_2cb479))
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_one_two).setTextColor(resources.getColor(R.color.color_2cb479))
                price = 30
            }
            1 -> {
                findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_two).setBackgroundResource(R.drawable.bg_2cb479_stroke_line_corners_10)
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_two_one).setTextColor(resources.getColor(R.color.color_2cb479))
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_two_two).setTextColor(resources.getColor(R.color.color_2cb479))
                price = 50
            }
            2 -> {
                findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_three).setBackgroundResource(R.drawable.bg_2cb479_stroke_line_corners_10)
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_three_one).setTextColor(resources.getColor(R.color.color_2cb479))
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_three_two).setTextColor(resources.getColor(R.color.color_2cb479))
                price = 100
            }
            3 -> {
                findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_four).setBackgroundResource(R.drawable.bg_2cb479_stroke_line_corners_10)
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_four_one).setTextColor(resources.getColor(R.color.color_2cb479))
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_four_two).setTextColor(resources.getColor(R.color.color_2cb479))
                price = 200
            }
            4 -> {
                findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_five).setBackgroundResource(R.drawable.bg_2cb479_stroke_line_corners_10)
                price = 365
            }
            5 -> {
                findViewById<LinearLayout>(R.id.activity_book_mine_recharge_type_six).setBackgroundResource(R.drawable.bg_2cb479_stroke_line_corners_10)
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_six_one).setTextColor(resources.getColor(R.color.color_2cb479))
                findViewById<TextView>(R.id.activity_book_mine_recharge_type_six_two).setTextColor(resources.getColor(R.color.color_2cb479))
                price = 500
            }
        }
    }

    /**
     * Returns without a request when the stored user id is 0. Otherwise it posts the user id,
     * reading book, notification book, whole-unit total_amount (unlike the WeChat body, which uses
     * minor units) and a channel tag. On success it expects a string "result" for PayTask and a
     * string "orderSn".
     */
    private fun payAlipay(totalPrice: Int) {
        if (CommenTag.getUserData(this).id == 0) {
            return
        }
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this).id)
        param.put("bookId", CommenTag.getReadingBook(this))
        param.put("noticeBookId", CommenTag.getNotificationBook(this))
        param.put("total_amount", totalPrice)
        param.put("channel", "cc27")
        RxHttpUtils.createApi(BookService::class.java)
            .getAlipay(param.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : StringObserver() {
                override fun onError(errorMsg: String?) {
                    // The flag is cleared before the isFinishing check, so it is reset even if the
                    // screen is already closing.
                    isSumbit = false
                    if (isFinishing) {
                        return
                    }
                    Toast.makeText(this@BookMineEchargeActivity, "提交出错，请重新提交", Toast.LENGTH_SHORT).show()
                    // Reports the endpoint, the request body and the error text through
                    // CommenTag.sendUMMessage.
                    CommenTag.sendUMMessage(
                        this@BookMineEchargeActivity,
                        "http://pay.shop.example/index/payment/alipay",
                        param.toString(),
                        errorMsg
                    )
                }

                override fun onSuccess(data: String?) {
                    isSumbit = false
                    if (data == null) {
                        return
                    }
                    val json = JSONObject(data)
                    // Both casts throw if the field is missing or not a string, so a malformed
                    // reply fails before any order is recorded.
                    val result = json["result"] as String
                    val orderSn = json["orderSn"] as String

                    // TalkingData receives the amount in minor units in CNY, so 30 becomes 3000,
                    // and the order is keyed by the user id as a string.
                    val order = Order.createOrder(orderSn, totalPrice * 100, "CNY")
                    TalkingDataAppCpa.onPlaceOrder(CommenTag.getUserData(this@BookMineEchargeActivity).id.toString(), order)

                    // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new
                    // thread; the second argument true asks the SDK to show its loading indicator.
                    // The result branches below also run on that thread.
                    val runnable = Runnable {
                        //构造PayTask 对象
                        val alipay = PayTask(this@BookMineEchargeActivity)
                        //调用支付接口，获取支付结果
                        val resultMap = alipay.payV2(result, true)

                        Log.i("msp", resultMap.toString());
                        // "9000" sends pay info with flag 1 and opens the result screen with code
                        // 1. "8000" and "6004" send flag 0 and open code 3. Any other status,
                        // including a missing one, sends flag 0 and opens code 2. Every branch
                        // then finishes this activity.
                        when (resultMap["resultStatus"]) {
                            "9000" -> {  //支付成功
                                // Only the success branch reports the paid order to TalkingData,
                                // with the minor-unit amount and the label "Alipay".
                                TalkingDataAppCpa.onOrderPaySucc(
                                    CommenTag.getUserData(this@BookMineEchargeActivity).id.toString(),
                                    orderSn,
                                    totalPrice * 100,
                                    "CNY",
                                    "Alipay"
                                )
                                CommenTag.sendPayInfo(
                                    applicationContext,
                                    CommenTag.getReadingOldBook(this@BookMineEchargeActivity).toString(),
                                    CommenTag.getReadingBookRes(this@BookMineEchargeActivity).toString(),
                                    1,
                                    totalPrice,
                                    2,
                                    orderSn
                                )
                                EchargeResultActivity.goToEchargeResultActivity(this@BookMineEchargeActivity, 1)
                                this@BookMineEchargeActivity.finish()
                            }
                            "8000" -> {
                                CommenTag.sendPayInfo(
                                    applicationContext,
                                    CommenTag.getReadingOldBook(this@BookMineEchargeActivity).toString(),
                                    CommenTag.getReadingBookRes(this@BookMineEchargeActivity).toString(),
                                    0,
                                    totalPrice,
                                    2,
                                    orderSn
                                )
                                EchargeResultActivity.goToEchargeResultActivity(this@BookMineEchargeActivity, 3)
                                this@BookMineEchargeActivity.finish()
                            }
                            "6004" -> {
                                CommenTag.sendPayInfo(
                                    applicationContext,
                                    CommenTag.getReadingOldBook(this@BookMineEchargeActivity).toString(),
                                    CommenTag.getReadingBookRes(this@BookMineEchargeActivity).toString(),
                                    0,
                                    totalPrice,
                                    2,
                                    orderSn
                                )
                                EchargeResultActivity.goToEchargeResultActivity(this@BookMineEchargeActivity, 3)
                                this@BookMineEchargeActivity.finish()
                            }
                            else -> {
                                CommenTag.sendPayInfo(
                                    applicationContext,
                                    CommenTag.getReadingOldBook(this@BookMineEchargeActivity).toString(),
                                    CommenTag.getReadingBookRes(this@BookMineEchargeActivity).toString(),
                                    0,
                                    totalPrice,
                                    2,
                                    orderSn
                                )
                                EchargeResultActivity.goToEchargeResultActivity(this@BookMineEchargeActivity, 2)
                                this@BookMineEchargeActivity.finish()
                            }
                        }
                    }

                    Thread(runnable).start()
                }
            })


    }

    /**
     * Has the same user-id guard as payAlipay. Its body sends amount in minor units (50 becomes
     * 5000) plus the device IP from IpGetUtil. On success it expects "result" to be a JSON object
     * carrying the WeChat pay parameters, and "orderSn" to be a string.
     */
    private fun payWechatpay(totalPrice: Int) {
        if (CommenTag.getUserData(this).id == 0) {
            return
        }
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this).id)
        param.put("bookId", CommenTag.getReadingBook(this))
        param.put("noticeBookId", CommenTag.getNotificationBook(this))
        param.put("amount", totalPrice*100)
        param.put("ip", IpGetUtil.getIPAddress(this))
        param.put("channel", "cc27")
        RxHttpUtils.createApi(BookService::class.java)
            .getWechatpay(param.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : StringObserver() {
                override fun onError(errorMsg: String?) {
                    isSumbit = false
                    if (isFinishing) {
                        return
                    }
                    Toast.makeText(this@BookMineEchargeActivity, "提交出错，请重新提交", Toast.LENGTH_SHORT).show()
                    CommenTag.sendUMMessage(
                        this@BookMineEchargeActivity,
                        "http://pay.shop.example/index/payment/wxpay",
                        param.toString(),
                        errorMsg
                    )
                }

                override fun onSuccess(data: String?) {
                    isSumbit = false

                    // data!! and the casts throw on a null body, a missing field or a field of the
                    // wrong type.
                    val json = JSONObject(data!!)
                    val result = json["result"] as JSONObject
                    val orderSn = json["orderSn"] as String

                    val order = Order.createOrder(orderSn, totalPrice * 100, "CNY")
                    TalkingDataAppCpa.onPlaceOrder(CommenTag.getUserData(this@BookMineEchargeActivity).id.toString(), order)

                    // Stores the order id and minor-unit amount so they remain after this screen
                    // finishes; onResumes later overwrites them with empty values.
                    CommenTag.savePayInfo(this@BookMineEchargeActivity, orderSn, totalPrice * 100)

                    // Each PayReq field is copied from the same-named key in result (appid,
                    // partnerid, prepayid, noncestr, timestamp, package, sign); getString throws
                    // if any key is missing.
                    val req = PayReq()
                    req.appId = result.getString("appid")
                    req.partnerId = result.getString("partnerid")
                    req.prepayId = result.getString("prepayid")
                    req.nonceStr = result.getString("noncestr")
                    req.timeStamp = result.getString("timestamp")
                    req.packageValue = result.getString("package")
                    req.sign = result.getString("sign")
                    // The key fetch in init may have failed: the order's appid is the same key.
                    if (msgApi == null) {
                        msgApi = WXAPIFactory.createWXAPI(this@BookMineEchargeActivity, null)
                        msgApi!!.registerApp(req.appId)
                    }
                    // Hands the request to the WeChat app. The returned value is turned into a
                    // string and dropped, and the activity finishes right after, so the payment
                    // outcome is not handled in this class.
                    msgApi!!.sendReq(req).toString()

                    this@BookMineEchargeActivity.finish()
                }

            })

    }

    /**
     * Uses the same request body as payWechatpay but a different endpoint. On success it reads the
     * string "mweb_url" and opens it in WebViewActivity without finishing this screen. Errors are
     * reported to the same wxpay endpoint label as the app flow.
     */
    private fun payH5Wechatpay(totalPrice: Int) {
        if (CommenTag.getUserData(this).id == 0) {
            return
        }
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this).id)
        param.put("bookId", CommenTag.getReadingBook(this))
        param.put("noticeBookId", CommenTag.getNotificationBook(this))
        param.put("amount", totalPrice * 100)
        param.put("ip", IpGetUtil.getIPAddress(this))
        param.put("channel", "cc27")
        RxHttpUtils.createApi(BookService::class.java)
            .getH5Wechatpay(param.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>() {
                override fun onError(errorMsg: String?) {
                    isSumbit = false
                    if (isFinishing) {
                        return
                    }
                    Toast.makeText(this@BookMineEchargeActivity, "提交出错，请重新提交", Toast.LENGTH_SHORT).show()
                    CommenTag.sendUMMessage(
                        this@BookMineEchargeActivity,
                        "http://pay.shop.example/index/payment/wxpay",
                        param.toString(),
                        errorMsg
                    )
                }

                override fun onSuccess(data: String?) {
                    isSumbit = false
                    val json = JSONObject(data!!)
                    val url = json["mweb_url"] as String

                    WebViewActivity.goToWebViewActivityFromPay(this@BookMineEchargeActivity, url)
                }

            })
    }

    /**
     * Hides both checkmarks, stores postion in payType and shows the matching checkmark. Any value
     * other than 0 or 1 leaves both hidden and makes submit do nothing.
     */
    private fun setPayBg(postion: Int) {
        findViewById<ImageView>(R.id.activity_book_mine_recharge_type_alipay_selected).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.activity_book_mine_recharge_type_wechat_selected).visibility = View.INVISIBLE
        payType = postion
        when (postion) {
            0 -> {
                findViewById<ImageView>(R.id.activity_book_mine_recharge_type_alipay_selected).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<ImageView>(R.id.activity_book_mine_recharge_type_wechat_selected).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Shows the balance tip with the amount highlighted.
     */
    private fun setTip(money: String) {
        // The money string is placed into the mine_recharge_tip format resource.
        val tip = String.format(resources.getString(R.string.mine_recharge_tip), money)

        // Spans colour characters 0 to 4 grey, 5 up to length minus 4 green, and the last two
        // grey; the character at length minus 3 keeps the default colour. For a 12-character tip,
        // indices 5 to 8 are green, 9 is default and 10 to 11 are grey. Text shorter than 8
        // characters makes the green range end before it starts, and setSpan throws.
        var spannableStringBuilder = SpannableStringBuilder(tip)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_666666)),
            0,
            5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_2cb479)),
            5,
            tip.length - 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_666666)),
            tip.length - 2,
            tip.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A SpannableStringBuilder is set directly as the text, so the three colour spans show on
        // the tip.
        findViewById<TextView>(R.id.activity_book_mine_recharge_tip).text = spannableStringBuilder
    }
}
