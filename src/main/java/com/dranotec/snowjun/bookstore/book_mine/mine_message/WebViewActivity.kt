/*
 * Shows one URL, passed in the WEB_URL extra, in a WebView and puts the page's title in the title
 * bar. getIntentBundle reads the URL, init wires the title bar buttons and the WebView clients,
 * and initData loads the page or closes the screen when no URL was given. Back steps through the
 * WebView history before leaving, and onDestorys destroys the view.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_message

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

/**
 * 网页: shows a message or push link in a WebView.
 */
class WebViewActivity : BaseActivity() {
    /**
     * Null when the extra is missing. initData then finishes the activity.
     */
    private var url: String? = null
    private lateinit var webView: WebView

    override fun setRootView(): Int = R.layout.activity_web_view

    override fun getIntentBundle(intent: Intent) {
        url = intent.getStringExtra(WEB_URL)
    }

    override fun init() {
        val title = findViewById<CommenTitleView>(R.id.activity_web_view_title)
        title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() { finish() }
            override fun onRightSearchClik() {}
            // Home brings the main screen forward on its current tab and closes this page.
            override fun onRightHomeClik() { MainActivity.goToMainActivityHome(this@WebViewActivity); finish() }
            override fun onRightMoreClik() {}
        })
        webView = findViewById(R.id.activity_web_view_web)
        // Pages that need script and local storage are given both.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, t: String?) {
                super.onReceivedTitle(view, t)
                // Each page title replaces the text in the title bar as it loads.
                title.centerText.text = t
            }
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        // A null or empty URL closes the screen without loading anything.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back walks the page history first and leaves only when there is none.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onResumes() {}

    override fun onPauses() {}

    override fun onDestorys() {
        webView.destroy()
    }

    companion object {
        private const val WEB_URL = "web_url"

        fun goToWebViewActivity(ctx: Context, url: String) {
            // Called from inside an activity, so no new task is needed.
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
            // The URL may be null here; initData then closes the screen.
            intent.putExtra(WEB_URL, url)
            ctx.startActivity(intent)
        }

        fun goToWebViewActivityFromPay(ctx: Context, url: String) {
            goToWebViewActivity(ctx, url, false)
        }
    }
}
