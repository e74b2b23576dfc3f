/*
 * Shows a paged list of books for either a special topic or a category, chosen by the launch
 * intent's from value. getIntentBundle picks the endpoint, and initData wires the list and the
 * refresh layout and then fires the first page load. Later pages come from pull-to-refresh and
 * load-more gestures through loadMoreData. Both loaders post the same JSON body of channel, id and
 * page, parse the string reply into StoreBookListData rows and hand them to the ChoiceAdapter,
 * sharing position to track which page comes next. Failures are logged and reported through
 * CommenTag.sendUMMessage.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.general_list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookListData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter.ChoiceAdapter
import com.dranotec.snowjun.bookstore.book_utils.GsonType
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_comment_list.*
import org.json.JSONObject

class CommentListActivity : BaseActivity() {

    private var adapter: ChoiceAdapter? = null
    /**
     * Selects the source: 0 for a special topic and 1 for a category. It picks both the request
     * URL and whether the id is sent as specialId or categoryId.
     */
    private var from = 0
    private var typeId = 0
    private var TAG = CommentListActivity::class.java.simpleName
    private var title = ""
    /**
     * Endpoint used by every request; it stays empty when from is neither 0 nor 1.
     */
    private var url = ""
    /**
     * Next page to request, 1-based. It starts at 1, follows the page of each successful response,
     * and pull-to-refresh resets it to 1.
     */
    private var position = 1


    override fun setRootView(): Int {
        // Lets the content draw under the status bar and asks for dark status bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_comment_list
    }

    override fun getIntentBundle(intent: Intent) {
        // Reads the extras written by goToCommentListActivity; the data loaders depend on url and
        // from being set here before initData runs.
        title = intent.getStringExtra(TITLE)
        typeId = intent.getIntExtra(TYPE_ID, 0)
        from = intent.getIntExtra(TYPE_FROM, 0)
        when(from){
            0-> url =  "http://api.example/index/special/specialbook"
            1-> url =  "http://api.example/index/book/getcatebooklist"
        }
    }

    override fun init() {
        // The title comes from the intent extra. The left icon closes the screen and the search
        // icon opens SearchActivity, while home and more do nothing.
        ac_comment_list_title.centerText.text = title
        ac_comment_list_title.setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@CommentListActivity)
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {
            }


        })
    }

    override fun initData() {
        ac_comment_list_list.layoutManager = LinearLayoutManager(this)
        adapter = ChoiceAdapter(this, null, null)
        ac_comment_list_list.adapter = adapter

        // One listener object handles both gestures. A pull-down restarts at page 1 so its result
        // replaces the rows, while load-more keeps the current position.
        ac_comment_list_refresh.setOnRefreshLoadMoreListener(object : OnLoadMoreListener, OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMoreData(refreshLayout, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                 position = 1
                 loadMoreData(refreshLayout, true)
            }

        })
        initDatas()
    }

    /**
     * Serves both pull-to-refresh and load-more. refresh (the gesture that asked) decides which
     * indicator to finish, and the page asked for whether rows are replaced (page 1) or appended.
     */
    private fun loadMoreData(refreshLayout: RefreshLayout, refresh: Boolean) {
        // Captured now so the callback works on the page it asked for. If a pull-down resets
        // position to 1 while page 3 is loading, the page-3 reply still appends and then sets
        // position to 4.
        val page = position
        val param = JSONObject()
        param.put("channel", "cc27")
        when(from){
            0-> param.put("specialId", typeId)
            1-> param.put("categoryId", typeId)
        }
        param.put("page", page)
        val bookService = RxHttpUtils.getSInstance().createSApi<BookService>(BookService::class.java)
        bookService.getCommentList(url, param.toString())
                .compose(Transformer.switchSchedulers<String>())
                .subscribe(object : RxObserver<String>() {
                    @SuppressLint("CheckResult")
                    override fun onSuccess(data: String?) {
                        val type = GsonType.genericType<List<StoreBookListData>>()
                        // A JSON null body parses to null and becomes an empty list here.
                        val dataList = (GsonManager.getInstance().gson.fromJson<Any?>(data!!, type!!) as List<StoreBookListData>?).orEmpty()
                        // page and refresh are those of this request, whatever ran in between.
                        if (refresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                        if (page == 1){
                            adapter!!.refreshData(dataList)
                        }else{
                            adapter!!.loadMore(dataList)
                        }
                        // the next load-more continues after this page
                        position = page + 1
                    }

                    @SuppressLint("CheckResult")
                    override fun onError(errorMsg: String?) {
                        // The page counter is left unchanged on failure, so the next load-more
                        // asks for the same page again.
                        if (refresh){
                            refreshLayout.finishRefresh()
                        }else{
                            refreshLayout.finishLoadMore()
                        }
                        Log.e(TAG, errorMsg)
                        CommenTag.sendUMMessage(this@CommentListActivity, url, param.toString(), errorMsg)
                    }
                })
    }


    /**
     * 获取数据
     */
    @SuppressLint("CheckResult")
    private fun initDatas() {
        // First load: page 1 replaces the rows (none, or those of a pull-down that overtook it), and
        // no refresh or load-more indicator is finished because no gesture started this request.
        val param = JSONObject()
        // Same request body as loadMoreData: channel, the id under the key chosen by from, and the
        // page.
        param.put("channel", "cc27")
        when(from){
            0-> param.put("specialId", typeId)
            1-> param.put("categoryId", typeId)
        }
        param.put("page", position)

        val bookService = RxHttpUtils.getSInstance().createSApi<BookService>(BookService::class.java)
        bookService.getCommentList(url, param.toString())
                .compose(Transformer.switchSchedulers<String>())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(data: String?) {
                        val type = GsonType.genericType<List<StoreBookListData>>()
                        val dataList = (GsonManager.getInstance().gson.fromJson<Any?>(data!!, type!!) as List<StoreBookListData>?).orEmpty()
                        adapter!!.refreshData(dataList)
                        // Page 1 has been shown, so the first load-more asks for page 2.
                        position = 2
                    }

                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg)
                        CommenTag.sendUMMessage(this@CommentListActivity, url, param.toString(), errorMsg)
                    }
                })
    }

    override fun onPauses() {
    }

    override fun onResumes() {
    }

    override fun onDestorys() {
    }

    companion object {
        private val TITLE = "comment_list_title"
        private val TYPE_ID = "comment_list_type"
        private val TYPE_FROM = "comment_list_from"

        fun goToCommentListActivityFromBookWareHouse(ctx: Context, typeId: Int, title: String){
            // Category lists use from = 1.
            goToCommentListActivity(ctx, typeId, title, 1)
        }

        fun goToCommentListActivityFromBookTopic(ctx: Context, typeId: Int, title: String){
            // Topic lists use from = 0.
            goToCommentListActivity(ctx, typeId, title, 0)
        }

        /**
         * type is stored as from; values other than 0 and 1 leave no endpoint chosen.
         */
        fun goToCommentListActivity(ctx: Context, typeId: Int, title: String, type: Int){
            val intent = Intent(ctx, CommentListActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(TYPE_ID, typeId)
            intent.putExtra(TYPE_FROM, type)
            ctx.startActivity(intent)
        }
    }

}
