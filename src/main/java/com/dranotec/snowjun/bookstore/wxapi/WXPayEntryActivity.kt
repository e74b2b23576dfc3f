/*
 * Receives WeChat Pay results and forwards them to the recharge result screen. getIntentBundle
 * creates an IWXAPI with the cached WeChat key and passes the intent to it. If no key is cached,
 * getWeChat fetches one from BookService, caches it and registers the app instead. The SDK then
 * calls onResp, which opens EchargeResultActivity with a success or failure code and closes this
 * activity. onNewIntent reuses the same api, so api must already be set by then.
 */
package com.dranotec.snowjun.bookstore.wxapi

import android.content.Intent
import android.util.Log

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.LogUtils
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_mine.mine_echarge.EchargeResultActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Set in getIntentBundle, or asynchronously in getWeChat; null until one of them runs.
     */
    private var api: IWXAPI? = null
    private val TAG = WXPayEntryActivity::class.java.simpleName

    override fun setRootView(): Int {
        return R.layout.activity_wxpay_entry
    }

    override fun init() {

    }

    override fun onResumes() {

    }

    override fun onPauses() {

    }

    override fun onDestorys() {

    }

    override fun initData() {

    }

    override fun getIntentBundle(intent: Intent) {
        if (CommenTag.getWeChatKey(this).isEmpty()) {
            getWeChat()
        } else {
            api = WXAPIFactory.createWXAPI(this, CommenTag.getWeChatKey(this))
            api!!.handleIntent(intent, this)

        }
    }

    override fun onNewIntent(data: Intent?) {
        super.onNewIntent(data)
        // Replacing the stored intent keeps getIntent() returning the latest launch data.
        intent = data
        api!!.handleIntent(data, this)
    }

    override fun onResp(p0: BaseResp?) {

        LogUtils.d(TAG, "onPayFinish, errCode = " + p0!!.errCode)
        // Any code other than ERR_OK, such as a user cancel, takes the failure branch.
        if (p0.errCode != BaseResp.ErrCode.ERR_OK) {
            //购买失败
            EchargeResultActivity.goToEchargeResultActivityFromWX(this, 0x02)
            finish()
        } else {
            //购买成功
            EchargeResultActivity.goToEchargeResultActivityFromWX(this, 0x01)
            finish()
        }

    }

    override fun onReq(p0: BaseReq?) {

    }
    private fun getWeChat() {
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getWeChatKey().compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(data: String?) {
                        // The response body is a JSON object whose "keyword" field holds the key.
                        // Saving it lets later getIntentBundle calls skip this request.
                        val jsonObject = JSONObject(data)
                        CommenTag.saveWeChatKey(this@WXPayEntryActivity, jsonObject["keyword"] as String)
                        api = WXAPIFactory.createWXAPI(this@WXPayEntryActivity, null)
                        api!!.registerApp(jsonObject["keyword"] as String)
                    }

                    // Failures are only logged, and api is not created.
                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg.toString())
                    }
                })
    }
}
