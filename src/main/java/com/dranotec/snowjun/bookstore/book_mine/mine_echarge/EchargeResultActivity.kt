/*
 * Shows the outcome of a recharge from an int result code in the launching Intent, choosing the
 * icon, the tip text and whether the retry button shows. Codes 1 and 3 fetch the account balance
 * from the server, store it in the saved user data and post a refresh event; code 2 only shows the
 * error state. When started through goToEchargeResultActivityFromWX, codes 1 and 2 also report the
 * payment outcome through CommenTag.sendPayInfo, and code 1 also reports to TalkingDataAppCpa. Any
 * other code, including a missing one, closes the screen at once. The retry button reopens
 * BookMineEchargeActivity.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_echarge

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.BookExchangeData
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.tendcloud.appcpa.TalkingDataAppCpa
import org.json.JSONObject

class EchargeResultActivity : BaseActivity(), View.OnClickListener
{
    private val TAG : String = EchargeResultActivity::class.java.simpleName
    // True only when the TYPE extra equals 1, which only goToEchargeResultActivityFromWX sets; it
    // gates the payment reporting in getIntentBundle.
    private var isFromWX : Boolean = false
    companion object
    {
        const val RESULT : String = "echarge_result"
        const val TYPE : String = "echarge_wx"
        // Starts the screen without the TYPE extra, so isFromWX stays false and no payment outcome
        // is reported.
        fun goToEchargeResultActivity(ctx : Context, result : Int)
        {
            var intent : Intent = Intent(ctx, EchargeResultActivity::class.java)
            intent.putExtra(RESULT, result)
            ctx.startActivity(intent)
        }

        // Adds TYPE = 1, which turns on the payment reporting for result codes 1 and 2.
        fun goToEchargeResultActivityFromWX(ctx : Context, result : Int)
        {
            var intent : Intent = Intent(ctx, EchargeResultActivity::class.java)
            intent.putExtra(RESULT, result)
            intent.putExtra(TYPE, 1)
            ctx.startActivity(intent)
        }
    }

    override fun setRootView(): Int {
        return R.layout.activity_echarge_result
    }

    // Sets up the views here, so the layout from setRootView must already be in place before this
    // runs.
    override fun getIntentBundle(intent: Intent) {
        isFromWX = (intent.getIntExtra(TYPE, 0) == 1)
        // A missing RESULT extra reads as 0 and falls to the else branch, which finishes the
        // activity.
        when(intent.getIntExtra(RESULT, 0))
        {
            1 ->
            {
                findViewById<ImageView>(R.id.activity_echarge_result_icon).setImageResource(R.mipmap.icon_selected_red)
                findViewById<TextView>(R.id.activity_echarge_result_tip).setText(R.string.recharge_result_succeed_tip)
                findViewById<TextView>(R.id.activity_echarge_result_error_submit).visibility = View.GONE
                getAccountBalance()
                if (isFromWX)
                {
                    // Reports the paid order using the pay id and amount stored by CommenTag, in
                    // CNY.
                    TalkingDataAppCpa.onOrderPaySucc("" + CommenTag.getUserData(this).id, CommenTag.getPayId(this), CommenTag.getPayNum(this), "CNY", "Wechat")
                    CommenTag.sendPayInfo(this, CommenTag.getReadingOldBook(this).toString(), CommenTag.getReadingBookRes(this).toString(), 1, CommenTag.getPayNum(this), 1, CommenTag.getPayId(this))
                }
            }
            2 ->
            {
                findViewById<ImageView>(R.id.activity_echarge_result_icon).setImageResource(R.mipmap.icon_error)
                findViewById<TextView>(R.id.activity_echarge_result_tip).setText(R.string.recharge_result_error_tip)
                findViewById<TextView>(R.id.activity_echarge_result_error_submit).visibility = View.VISIBLE
                if (isFromWX)
                    // Same report as on success, with 0 in place of 1 for the outcome argument.
                    CommenTag.sendPayInfo(this, CommenTag.getReadingOldBook(this).toString(), CommenTag.getReadingBookRes(this).toString(), 0, CommenTag.getPayNum(this), 1, CommenTag.getPayId(this))
            }
            // Code 3 shows the retry button like a failure but still refreshes the balance, and
            // never reports the payment, even from WX.
            3 ->
            {
                findViewById<ImageView>(R.id.activity_echarge_result_icon).setImageResource(R.mipmap.icon_error)
                findViewById<TextView>(R.id.activity_echarge_result_tip).setText(R.string.recharge_result_other_tip)
                findViewById<TextView>(R.id.activity_echarge_result_error_submit).visibility = View.VISIBLE
                getAccountBalance()
            }
            else -> finish()
        }
    }

    override fun init() {
        //返回触发事件
        findViewById<CommenTitleView>(R.id.activity_echarge_result_title).setTitleClikListener(object : CommenTitleView.TitleClikListen
        {
            // Finishes after opening the main screen so this result page does not stay on the back
            // stack.
            override fun onRightHomeClik() { MainActivity.goToMainActivityHome(this@EchargeResultActivity); finish() }
            override fun onRightSearchClik() {}
            override fun onRightMoreClik() {}
            override fun onLeftIconClik() { finish() }
        })
        findViewById<TextView>(R.id.activity_echarge_result_error_submit).setOnClickListener(this)
    }


    // The retry button is the only view given this listener, so any click here means retry.
    override fun onClick(p0: View?) {
        BookMineEchargeActivity.goToBookMineEchargeActivity(this)
        finish()
    }

    override fun onBackPressed() { finish() }
    override fun initData() {}
    override fun onPauses() {}
    override fun onResumes() {}
    override fun onDestorys() {}

    // Posts the user id and a fixed channel as a JSON string. On success it overwrites money and
    // isvip in the saved user data and posts the refresh event; on failure it logs and reports the
    // error.
    private fun getAccountBalance()
    {
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this).id)
        param.put("channel", "cc27")
        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .userBalance(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>()
                {
                    override fun onSuccess(datas: String?) {
                        val data : BookExchangeData = GsonManager.getInstance().getGson().fromJson(datas, BookExchangeData::class.java)
                        val userData = CommenTag.getUserData(this@EchargeResultActivity)
                        userData.money = data.money.toString()
                        userData.isvip = data.isvip
                        // expire_time is compared with the current time in seconds. For example,
                        // an expire_time of 1000 against a current 1500 sets isvip to 0, even when
                        // the server returned 1.
                        if (data.expire_time <= System.currentTimeMillis()/1000) userData.isvip = 0
                        // Stores the expiry time whether or not the VIP status has lapsed.
                        CommenTag.saveVipTime(this@EchargeResultActivity, data.expire_time)
                        CommenTag.saveUserData(this@EchargeResultActivity, userData)
                        // RXBUS_REFRESH_MINE has the Mine tab show the new balance.
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE, "")
                    }

                    override fun onError(errorMsg: String?) {
                        LogUtils.e(TAG, errorMsg.toString())
                        // Skips the error report once the screen is closing.
                        if (this@EchargeResultActivity.isFinishing) return
                        // Sends the request URL, the JSON parameters and the error message to
                        // sendUMMessage.
                        CommenTag.sendUMMessage(this@EchargeResultActivity, "http://books.example/index/index/balance", param.toString(), errorMsg)
                    }
                })
    }
}
