/*
 * Shows the chapter purchase screen for a book and chapter passed in the launch intent, and
 * refreshes the user's balance each time the screen resumes. getIntentBundle, and onNewIntent when
 * the activity is reused, fill bookName and chapterName, which onResumes then writes into the
 * title and chapter label. The balance response updates the saved user's money, VIP flag and VIP
 * expiry, and is shown as the price text. The recharge and share buttons both send a user with
 * saved id 0 to login first, and a successful share stores a flag that hides the share controls on
 * later resumes.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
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
import com.dranotec.snowjun.bookstore.book_login.LoginActivity
import com.dranotec.snowjun.bookstore.book_mine.mine_echarge.BookMineEchargeActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.ShareDialogManager
import kotlinx.android.synthetic.main.activity_buy_chapter.*
import org.json.JSONObject

/**
 * 购买章节
 */
class BuyChapterActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val BUY_BOOK_NAME = "buy_book_name"
        const val BUY_CHAPTER_NAME = "buy_chapter_name"

        /**
         * 跳转到购买章节
         */
        fun goToBuyChapterActivity(ctx: Context, bookName: String, chapterName: String) {
            val intent = Intent(ctx, BuyChapterActivity::class.java)
            intent.putExtra(BUY_BOOK_NAME, bookName)
            intent.putExtra(BUY_CHAPTER_NAME, chapterName)
            ctx.startActivity(intent)
        }
    }

    /**
     * These stay empty until getIntentBundle or onNewIntent copies the intent extras in.
     */
    private var bookName = ""
    private var chapterName = ""

    /**
     * Holds the balance from the most recent balance response.
     */
    private var priceNum = 0

    override fun onDestorys() {

    }

    override fun onPauses() {
    }

    override fun onResumes() {
        // The value 1 is the one saved by shareSucceed, so the share controls stay hidden after a
        // share succeeds.
        if (CommenTag.getIsShared(this) == 1) {
            activity_buy_chapter_chapter_share.visibility = View.GONE
            activity_buy_chapter_chapter_share_tag.visibility = View.GONE
        }

        // This runs on every resume, so a name replaced by onNewIntent reaches the title and label
        // before the next balance request.
        activity_buy_chapter_title.centerText.text = String.format(getString(R.string.book_buy_book_title), bookName)
        activity_buy_chapter_chapter_name.text = chapterName

        // The request body is sent as a JSON string holding the saved user id, which may be 0 for
        // a user who is not logged in.
        val requsetObj = JSONObject()
        requsetObj.put("id", CommenTag.getUserData(this).id)
        requsetObj.put("channel", "cc27")

        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .userBalance(requsetObj.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(bookExchangeData: String?) {
                        val exchData = GsonManager.getInstance().gson.fromJson(bookExchangeData, BookExchangeData::class.java)

                        // The saved user is loaded again when the response arrives, updated, and
                        // written back, so the new balance and VIP state persist outside this
                        // screen.
                        val user = CommenTag.getUserData(this@BuyChapterActivity)
                        user.money = exchData.money.toString()
                        user.isvip = exchData.isvip

                        CommenTag.saveVipTime(this@BuyChapterActivity, exchData.expire_time)
                        CommenTag.saveUserData(this@BuyChapterActivity, user)

                        if (exchData.money > 34) {
                            // finish() only schedules the close, so the lines below still run and
                            // update priceNum and the price text.
                            finish()
                        }

                        priceNum = exchData.money
                        activity_buy_chapter_chapter_price.text = String.format(getString(R.string.book_buy_book_price_two), exchData.money)
                    }

                    override fun onError(errorMsg: String?) {
                        // Once the screen is closing, the error is not reported and no toast is
                        // shown.
                        if (isFinishing) return

                        CommenTag.sendUMMessage(this@BuyChapterActivity, "http://api.reader.example/index/index/balance", requsetObj.toString(), errorMsg)
                        Toast.makeText(this@BuyChapterActivity, "$errorMsg", Toast.LENGTH_SHORT).show()
                    }

                })
    }

    override fun initData() {

    }

    override fun getIntentBundle(intent: Intent) {
        bookName = intent.getStringExtra(BUY_BOOK_NAME)
        chapterName = intent.getStringExtra(BUY_CHAPTER_NAME)
    }

    override fun init() {
        activity_buy_chapter_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onRightSearchClik() {

            }

            override fun onRightMoreClik() {
            }

            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivity(this@BuyChapterActivity, 1)
            }

        })
        activity_buy_chapter_chapter_submit.setOnClickListener(this)
        activity_buy_chapter_chapter_share.setOnClickListener(this)
    }

    override fun setRootView(): Int {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        return R.layout.activity_buy_chapter
    }

    /**
     * Only the names change here; the views are refreshed by onResumes, which runs after a new
     * intent is delivered.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        bookName = intent!!.getStringExtra(BUY_BOOK_NAME)
        chapterName = intent!!.getStringExtra(BUY_CHAPTER_NAME)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.activity_buy_chapter_chapter_submit -> {
                // 充值金币
                if (CommenTag.getUserData(this).id == 0) {
                    LoginActivity.goToLoginActivity(this)
                    return
                }
                BookMineEchargeActivity.goToBookMineEchargeActivity(this)
            }
            R.id.activity_buy_chapter_chapter_share -> {
                if (CommenTag.getUserData(this).id == 0) {
                    LoginActivity.goToLoginActivity(this@BuyChapterActivity)
                    return
                }
                //是否分享书籍
                ShareDialogManager.getInstances().showDialog(this@BuyChapterActivity, this@BuyChapterActivity, CommenTag.getBookShare(this@BuyChapterActivity), object : ShareDialogManager.ShareListen {
                    override fun shareSucceed() {
                        // Saving 1 makes onResumes hide the share button and tag from then on.
                        CommenTag.saveIsShared(this@BuyChapterActivity, 1)
                    }

                    override fun shareFail() {
                    }

                })
            }
        }
    }
}
