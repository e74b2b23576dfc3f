package com.dranotec.snowjun.bookstore.book_mine.mine_message

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_echarge.EchargeResultActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

/**
 * 网页: shows a message or push link, or a WeChat H5 pay page, in a WebView.
 */
class WebViewActivity : BaseActivity() {
    private var url: String? = null
    private var isFromPay: Boolean = false
    // Set when a pay page handed over to another app (weixin://); on coming back the result screen
    // shows, as "other" (3), which refreshes the balance.
    private var isLeftToPay: Boolean = false
    private lateinit var webView: WebView

    override fun setRootView(): Int = R.layout.activity_web_view

    override fun getIntentBundle(intent: Intent) {
        url = intent.getStringExtra(WEB_URL)
        isFromPay = intent.getBooleanExtra(WEB_FROM_PAY, false)
    }

    override fun init() {
        val title = findViewById<CommenTitleView>(R.id.activity_web_view_title)
        title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() { finish() }
            override fun onRightSearchClik() {}
            override fun onRightHomeClik() { MainActivity.goToMainActivityHome(this@WebViewActivity); finish() }
            override fun onRightMoreClik() {}
        })
        webView = findViewById(R.id.activity_web_view_web)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, t: String?) {
                super.onReceivedTitle(view, t)
                title.centerText.text = t
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, link: String?): Boolean {
                if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
                    return false
                }
                // Other schemes (weixin://wap/pay ...) belong to other apps.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    if (isFromPay) isLeftToPay = true
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }
        }
    }

    override fun initData() {
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onResumes() {
        if (isLeftToPay) {
            isLeftToPay = false
            EchargeResultActivity.goToCustomerServiceActivity(this, 3)
            finish()
        }
    }

    override fun onPauses() {}

    override fun onDestorys() {
        webView.destroy()
    }

    companion object {
        private const val WEB_URL = "web_url"
        private const val WEB_FROM_PAY = "web_from_pay"

        fun goToWebViewActivity(ctx: Context, url: String) {
            goToWebViewActivity(ctx, url, false)
        }

        /**
         * isNew adds FLAG_ACTIVITY_NEW_TASK, for starts from outside an activity task (push).
         */
        fun goToWebViewActivity(ctx: Context, url: String?, isNew: Boolean) {
            val intent = Intent(ctx, WebViewActivity::class.java)
            if (isNew) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(WEB_URL, url)
            ctx.startActivity(intent)
        }

        fun goToWebViewActivityFromPay(ctx: Context, url: String) {
            val intent = Intent(ctx, WebViewActivity::class.java)
            intent.putExtra(WEB_URL, url)
            intent.putExtra(WEB_FROM_PAY, true)
            ctx.startActivity(intent)
        }
    }
}
