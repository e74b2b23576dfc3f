/*
 * Shows a paged book list for a category, the ranking, or the male or female channel, chosen by
 * the extras that the companion launchers put on the intent. getIntentBundle reads those extras to
 * set the title, url, tag and adapter type. initData then fetches page one and hands it to
 * initRecycler, which installs a new adapter and the pull-down and load-more handlers. Both
 * handlers go through loadMoreData. The position counter is shared by every request: each success
 * increments it, and a pull-down resets it to 1 first.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

class BookWarehouseActivity : BaseActivity() {

    private val TAG = BookWarehouseActivity::class.java.simpleName

    /**
     * Endpoint for every request in this screen; it stays empty for mode 0 until initData or
     * loadMoreData replaces it with the category list url.
     */
    private var url = "";

    /**
     * Passed to WarehouseAdapter as its layout mode; only the ranking entry point (mode 1) sets it
     * to 1.
     */
    private var type = 0

    /**
     * Page number sent with the next request. It is incremented only on success, so a failed page
     * is asked for again with the same number. For example, page 1 loads and position becomes 2, a
     * load-more sends page 2 and position becomes 3, and a pull-down sends page 1 again and leaves
     * it at 2.
     */
    private var position = 1
    /**
     * Set only for modes 1, 2 and 3, so those requests keep the ranking or channel url chosen in
     * getIntentBundle.
     */
    private var tag = 0

    // 0-书库文章  1-排行榜文章  2--男频阅读文章   3--女频文章
    override fun getIntentBundle(intent: Intent) {

        // A missing BOOK_COMMENT_TIP extra reads as 0, which is how the category launcher, which
        // never puts it, ends up in mode 0 with tag 0.
        when (intent.getIntExtra(BOOK_COMMENT_TIP, 0)) {

            0 -> {//用户选择文章

                findViewById<CommenTitleView>(R.id.activity_book_warehouse_title).centerText.text = getString(R.string.book_store_warehouse)

                type = 0

            }

            1 -> {//排行榜

                findViewById<CommenTitleView>(R.id.activity_book_warehouse_title).centerText.text = getString(R.string.book_store_ranking)

                tag = 1

                type = 1

                url = "http://api.example/index/index/row"

            }

            2 -> {//男频文章

                tag = 2

                findViewById<CommenTitleView>(R.id.activity_book_warehouse_title).centerText.text = getString(R.string.book_store_male)

                type = 0

                url = "http://api.example/index/index/maleSeries"

            }

            3 -> {//女频文章

                tag = 3

                findViewById<CommenTitleView>(R.id.activity_book_warehouse_title).centerText.text = getString(R.string.book_store_female)

                type = 0

                url = "http://api.example/index/index/nvSeries "

            }

        }

        // Defaults to 0 when the extra is absent; it is read in every mode but only sent in
        // requests when tag is not 1, 2 or 3.
        categoryId = intent.getIntExtra(BOOK_COMMENT_ID,0)

        // Only the category entry point puts a name; the other modes keep the title set above.
        intent.getStringExtra(BOOK_COMMENT_NAME)?.let { findViewById<CommenTitleView>(R.id.activity_book_warehouse_title).centerText.text = it }

    }

    override fun onResumes() {

    }

    override fun onPauses() {

    }

    override fun setRootView(): Int = R.layout.activity_book_warehouse

    private var adapter: WarehouseAdapter ?= null

    override fun init() {

        // Home opens the main screen and then finishes this one; back only finishes.
        findViewById<CommenTitleView>(R.id.activity_book_warehouse_title).setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {

                finish()

            }

            override fun onRightHomeClik() {

                MainActivity.goToMainActivityHome(this@BookWarehouseActivity)

                finish()

            }

            override fun onRightSearchClik() {

                SearchActivity.goToSearchActivity(this@BookWarehouseActivity)

            }

            override fun onRightMoreClik() {

            }

        })

        //loading
        findViewById<LoadingView>(R.id.activity_book_warehouse_loading).setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener {
            override fun onClikEmpty() {

            }

            override fun onClikError() {

                findViewById<LoadingView>(R.id.activity_book_warehouse_loading).loading()

                initData()

            }

        })

    }

    override fun initData() {

        // Request body is a JSON object sent as a string: the current user's id, the page, an
        // optional categoryId and a fixed channel value.
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this@BookWarehouseActivity).id)
        param.put("page", position)

        // Modes 1, 2 and 3 send no categoryId and keep their url. Any other tag sends categoryId
        // and switches to the category list url.
        when (tag) {

            1, 2, 3 -> {

            }

            else -> {

                param.put("categoryId", categoryId)

                url = "http://api.example/index/book/getcategorybooklist"

            }

        }

        param.put("channel", "cc27")

        LogUtils.e(TAG, "initData param[page] = " + param.get("page"))

        // The call order is to build the service from RxHttpUtils, post the url and body, apply
        // Transformer.switchSchedulers, then receive the raw response string in RxObserver.
        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .bookWarehouseList(url, param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onError(errorMsg: String?) {

                        // A first-load failure only switches the loading view to its error state
                        // and passes the url, request body and message to CommenTag.sendUMMessage;
                        // nothing else is retried automatically.
                        findViewById<LoadingView>(R.id.activity_book_warehouse_loading).loadingError()

                        CommenTag.sendUMMessage(this@BookWarehouseActivity, url, param.toString(), errorMsg)

                    }

                    override fun onSuccess(datas: String?) {

                        val listType = object : TypeToken<List<ShelfBookData>>() {

                        }.type

                        // Throws if the body is null; a body that parses to null is an empty
                        // page. The cast to List<ShelfBookData> is not checked at runtime.
                        val list = GsonManager.getInstance().gson.fromJson<Any>(datas!!, listType) as List<ShelfBookData>? ?: ArrayList()

                        // The loading view is hidden only after a parsed response, so an exception
                        // from fromJson leaves it showing.
                        findViewById<LoadingView>(R.id.activity_book_warehouse_loading).visibility = View.GONE

                        initRecycler(list)

                        // After the first page succeeds, position becomes 2, so the first
                        // load-more asks for page 2.
                        position ++

                    }

                })

    }

    /**
     * Each call replaces the adapter and the refresh listener. The listeners that call
     * loadMoreData exist only after this has run, which is what lets loadMoreData dereference
     * adapter with !!.
     */
    private fun initRecycler(list: List<ShelfBookData>) {

        findViewById<RecyclerView>(R.id.activity_book_warehouse_recyclerView).layoutManager = LinearLayoutManager(this)

        // The adapter starts with the first page's list; later pages reach it through refreshData
        // or loadMoreData.
        adapter = WarehouseAdapter(this@BookWarehouseActivity, list, type)

        findViewById<RecyclerView>(R.id.activity_book_warehouse_recyclerView).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.activity_book_warehouse_recycler).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {

                // A pull-down restarts paging, so loadMoreData takes its page-1 branch and
                // replaces the list rather than appending.
                position = 1

                loadMoreData()

            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {

                loadMoreData()

            }

        })

    }

    /**
     * Sends the same request as initData for the current position. A page-1 response replaces the
     * adapter's data, and any later page is appended. It also stops whichever refresh header or
     * footer started the call.
     */
    private fun loadMoreData() {

        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this@BookWarehouseActivity).id)
        param.put("page", position)


        // Same url choice as initData; for mode 0 it sets the category url again on every call.
        when (tag) {

            1, 2, 3 -> {

            }

            else -> {

                param.put("categoryId", categoryId)

                url = "http://api.example/index/book/getcategorybooklist"

            }

        }

        param.put("channel", "cc27")

        LogUtils.e(TAG, "initData param[page] = " + param.get("page"))

        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .bookWarehouseList(url, param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onError(errorMsg: String?) {

                        CommenTag.sendUMMessage(this@BookWarehouseActivity, url, param.toString(), errorMsg)

                        // Only a failed first page (a pull-down) stops the refresh header and
                        // switches the loading view to its error state. Later pages just stop the
                        // footer and show a toast.
                        if (position == 1) {

                            findViewById<LoadingView>(R.id.activity_book_warehouse_loading).loadingError()

                            findViewById<SmartRefreshLayout>(R.id.activity_book_warehouse_recycler).finishRefresh()
                        }

                        findViewById<SmartRefreshLayout>(R.id.activity_book_warehouse_recycler).finishLoadMore()

                        // Every failure, on a first or later page, also shows the error message as
                        // a toast.
                        Toast.makeText(this@BookWarehouseActivity, errorMsg, Toast.LENGTH_SHORT).show()

                    }

                    override fun onSuccess(datas: String?) {

                        val listType = object : TypeToken<List<ShelfBookData>>() {

                        }.type

                        val list = GsonManager.getInstance().gson.fromJson<Any>(datas!!, listType) as List<ShelfBookData>? ?: ArrayList()

                        //刷新
                        if (position == 1) {

                            // On a successful pull-down, the loading view is hidden again in case
                            // a previous page-1 failure had shown its error state.
                            findViewById<LoadingView>(R.id.activity_book_warehouse_loading).visibility = View.GONE

                            findViewById<SmartRefreshLayout>(R.id.activity_book_warehouse_recycler).finishRefresh()

                            adapter!!.refreshData(list)

                        } else {//加载

                            findViewById<SmartRefreshLayout>(R.id.activity_book_warehouse_recycler).finishLoadMore()

                            // An empty later page only shows a toast. The empty list is still
                            // passed to the adapter, and position still advances, so the next
                            // load-more asks for the following page number.
                            if (list.isEmpty()) {

                                Toast.makeText(this@BookWarehouseActivity, "已无最新数据", Toast.LENGTH_SHORT).show()

                            }

                            adapter!!.loadMoreData(list)

                        }

                        // This increment runs for both branches, so after a pull-down succeeds the
                        // next load-more requests page 2.
                        position++

                    }

                })


    }

    /**
     * Category id from the launching intent; it is only used when tag is not 1, 2 or 3.
     */
    private var categoryId = 0  //分区ID

    override fun onDestorys() {
    }

    companion object {

        public const val BOOK_COMMENT_TIP = "book_comment_tip"

        public const val BOOK_COMMENT_ID = "book_comment_id"

        public const val BOOK_COMMENT_NAME = "book_comment_name"

        //1-排行榜文章  2--男频阅读文章   3--女频文章
        public fun goToBookWarehouseActivity(ctx: Context, type: Int) {

            val intent = Intent(ctx, BookWarehouseActivity::class.java)

            intent.putExtra(BookWarehouseActivity.BOOK_COMMENT_TIP, type)

            ctx.startActivity(intent)

        }

        //各个栏目
        public fun goToBookWarehouseActivityCategory(ctx: Context, categoryId: Int, categoryName: String) {

            val intent = Intent(ctx, BookWarehouseActivity::class.java)

            intent.putExtra(BookWarehouseActivity.BOOK_COMMENT_ID, categoryId)

            intent.putExtra(BookWarehouseActivity.BOOK_COMMENT_NAME, categoryName)

            ctx.startActivity(intent)

        }

    }

}
