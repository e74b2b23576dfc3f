/*
 * Shows a list of book topics. initData sends a JSON body with page 1 and a fixed channel to the
 * topic-types call of BookService. It parses the returned string into BookTopicData items and
 * gives them to a TopicAdapter in a vertical RecyclerView. In the title bar, the left icon closes
 * the screen and the search icon opens SearchActivity; the home and more icons do nothing. A
 * failed request shows the error text in a toast and reports it, with the request body, through
 * CommenTag.sendUMMessage.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_topic

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.GsonType
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_data.book_store.BookTopicData
import kotlinx.android.synthetic.main.activity_book_topic.*
import org.json.JSONObject
import android.content.Context

/**
 * 书籍专题列表
 * */
class BookTopicActivity : BaseActivity() {

    companion object {

        /**
         * 跳转至书籍专题列表
         * */
        fun goToBookTopicActivity(ctx: Context) {
            val intent = Intent(ctx, BookTopicActivity::class.java)
            ctx.startActivity(intent)
        }

    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun setRootView(): Int {
        // Layout-fullscreen lets the content draw beneath the status bar, and the light-status-bar
        // flag asks for dark status icons so they stay readable over a light layout.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_book_topic
    }

    override fun init() {
        ac_book_topic_title.setTitleClikListener(object: CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {

            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookTopicActivity)
            }

        })
    }

    override fun onPauses() {

    }

    override fun onResumes() {

    }

    override fun onDestorys() {

    }

    override fun initData() {
        getTitlesData()
    }

    /**
     * 获取专题标签
     * */
    private fun getTitlesData() {

        // Only page 1 is ever requested and no later page is loaded, so the list holds just the
        // first page the server returns.
        val param = JSONObject()
        param.put("page", 1)
        param.put("channel", "cc27")

        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .getBookTopicTypes(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object: RxObserver<String>(){
                    override fun onSuccess(datas: String?) {

                        // Gson needs a Type that carries the element class; with a bare List class
                        // the elements would come back as generic maps instead of BookTopicData.
                        val type = GsonType.genericType<List<BookTopicData>>()
                        // The response body must be non-null here, because the `!!` throws on null
                        // before any parsing happens.
                        val list = GsonManager.getInstance().gson.fromJson<List<BookTopicData>>(datas!!, type!!) as List<BookTopicData>

                        list?.let {

                            // The layout manager and adapter are replaced on each successful
                            // response, so a repeat call rebuilds the whole list rather than
                            // appending to it.
                            ac_book_topic_list!!.layoutManager = LinearLayoutManager(this@BookTopicActivity)
                            ac_book_topic_list!!.adapter = TopicAdapter(this@BookTopicActivity, list)
                        }

                    }

                    override fun onError(errorMsg: String?) {
                        Toast.makeText(this@BookTopicActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                        // The report carries the same parameter string that was sent, so a failed
                        // request can be matched with its page and channel.
                        CommenTag.sendUMMessage(this@BookTopicActivity, "http://books.example/index/rank/getrankname", param.toString(), errorMsg)
                    }
                })
    }

}
