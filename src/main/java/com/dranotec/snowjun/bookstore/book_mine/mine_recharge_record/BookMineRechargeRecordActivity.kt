/*
 * Fetches the recharge history of the user held by CommenTag.getUserData and lists it. initData
 * hides the list and shows the loading view's empty placeholder. getData then posts a JSON body
 * with the user id and a fixed channel through BookService, and Transformer switches schedulers
 * for the request and its callbacks. A parsed, non-empty list replaces the placeholder with a
 * recycler bound to RechargeRecodeAdapter, while an empty or null result leaves the placeholder
 * showing. Failures are reported through CommenTag.sendUMMessage and shown as a toast.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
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
import com.dranotec.snowjun.bookstore.book_data.BookRechargeRecordData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.GsonType
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import kotlinx.android.synthetic.main.activity_book_mine_recharge_record.*
import org.json.JSONObject

class BookMineRechargeRecordActivity : BaseActivity() {
    override fun onResumes() {

    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun setRootView(): Int {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_book_mine_recharge_record
    }


    override fun init() {
        activity_book_mine_recharge_record_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@BookMineRechargeRecordActivity)
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookMineRechargeRecordActivity)
            }

            override fun onRightMoreClik() {

            }
        })
        activity_book_mine_recharge_record_loading.setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener {
            override fun onClikError() {
            }

            // The placeholder's button opens the main home screen and closes this screen, like the
            // title bar's home icon.
            override fun onClikEmpty() {
                MainActivity.goToMainActivityHome(this@BookMineRechargeRecordActivity)
                this@BookMineRechargeRecordActivity.finish()
            }
        })
    }

    override fun initData() {
        // The placeholder is set up before the request, so it is what the user sees while waiting,
        // and it stays unless a non-empty list arrives.
        activity_book_mine_recharge_record_recycler.visibility = View.GONE
        activity_book_mine_recharge_record_loading.loadingEmpty(R.mipmap.icon_recharge_empty, "听说充值看书可以提升魅力哦~", "去书城")
        getData()
    }

    private fun getData() {
        val param = JSONObject()
        // The id comes from the user data that CommenTag keeps, and the whole object is sent as
        // its JSON string form.
        param.put("id", CommenTag.getUserData(this).id)
        param.put("channel", "cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getErchargeRecord(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    // datas!! throws if the observer passes a null body, before any parsing
                    // happens.
                    override fun onSuccess(datas: String?) {
                        val listType = GsonType.genericType<List<BookRechargeRecordData>>()
                        // Parses the body as a list through a generic type token. An empty body
                        // or JSON null parses to null and leaves the empty placeholder.
                        val data = GsonManager.getInstance().gson.fromJson<Any>(datas!!, listType!!) as List<BookRechargeRecordData>?
                        if (data != null) {
                            // An empty list changes nothing, so the placeholder and its button
                            // stay visible.
                            if (data.isEmpty()) {

                            } else {
                                // The placeholder is hidden and the recycler shown before the
                                // adapter is set. The layout manager is attached only here,
                                // because the other outcomes never show the recycler.
                                activity_book_mine_recharge_record_loading.visibility = View.GONE
                                activity_book_mine_recharge_record_recycler.visibility = View.VISIBLE
                                activity_book_mine_recharge_record_recycler.layoutManager = LinearLayoutManager(this@BookMineRechargeRecordActivity)
                                activity_book_mine_recharge_record_recycler.adapter = RechargeRecodeAdapter(this@BookMineRechargeRecordActivity, data)
                            }
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        // Once the activity is finishing, the error is neither reported nor
                        // toasted, so no toast appears over whatever screen follows.
                        if (this@BookMineRechargeRecordActivity.isFinishing) return
                        // The report carries the endpoint, the exact request body that was sent
                        // and the error message.
                        CommenTag.sendUMMessage(this@BookMineRechargeRecordActivity, "http://books.example/index/index/rechargeLog ", param.toString(), errorMsg)
                        // A null message becomes the text "null" through toString().
                        Toast.makeText(this@BookMineRechargeRecordActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onDestorys() {

    }

    override fun onPauses() {

    }

    companion object {
        /**
         * Starts this screen from any context with no extras, which matches the empty
         * getIntentBundle.
         */
        fun goToBookMineRechargeRecordActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, BookMineRechargeRecordActivity::class.java))
        }
    }

}
