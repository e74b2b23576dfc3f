/*
 * Book detail screen: it takes a book id from its launch intent, requests that book's data, and
 * shows the parsed result in a list. The static launcher stores the id under BOOK_DETAIL_URL,
 * getIntentBundle copies it into bookId, init binds the views and wires the title bar and loading
 * view, and initData sends the first request. On success the loading view is hidden and
 * initRecyclerTitle builds a DetailAdapter from the parsed title data. On failure the loading view
 * shows its error state, and its retry click repeats the same request with the same bookId.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.norvatix.snowjun.readviewlibrary.utils.AESUtils
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.norvatix.snowjun.readviewlibrary.utils.rxhelper.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.dranotec.snowjun.bookstore.book_views.PopManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

/**
 * 书籍详情
 */
class BookDetailActivity : BaseActivity() {
    private val TAG = BookDetailActivity::class.java.simpleName
    @BindView(R.id.activity_book_detail_title)
    lateinit var title: CommenTitleView
    @BindView(R.id.activity_book_detail_recyclerView)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.activity_book_detail_recycler)
    lateinit var smartRefreshLayout: SmartRefreshLayout
    @BindView(R.id.activity_book_detail_loading)
    lateinit var loadingView: LoadingView
    /**
     * Filled from the launch extra by getIntentBundle and sent as bookid on every request, retries
     * included.
     */
    private var bookId = ""

    companion object {
        /**
         * Extra key shared by the launcher and getIntentBundle; both sides must use this constant
         * for the id to arrive.
         */
        const val BOOK_DETAIL_URL = "book_detail_id"

        fun goToBookDetailActivity(ctx: Context, bookId: String) {
            goToBookDetailActivity(ctx, bookId, false)
        }

        /**
         * isNew adds FLAG_ACTIVITY_NEW_TASK, which Android requires when ctx is not an Activity,
         * such as an application or service context; the two-argument overload passes false.
         */
        fun goToBookDetailActivity(ctx: Context, bookId: String, isNew: Boolean) {
            val intent = Intent(ctx, BookDetailActivity::class.java)
            if (isNew) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BOOK_DETAIL_URL, bookId)
            ctx.startActivity(intent)
        }
    }

    override fun getIntentBundle(intent: Intent) {
        bookId = intent.getStringExtra(BOOK_DETAIL_URL)
    }

    override fun init() {
        ButterKnife.bind(this)
        title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                finish()
            }

            // Home opens the main screen's home and then finishes this screen, so it does not stay
            // on the back stack.
            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@BookDetailActivity)
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookDetailActivity)
            }
        })
        // Retry from the error state reruns getBookInfo with the bookId already stored.
        loadingView.setOnSubmitClikListener(object:LoadingView.OnSubmitClikListener{
            override fun onClikError() {
                getBookInfo()
            }

            override fun onClikEmpty() {
            }
        })
    }

    override fun initData() {
        getBookInfo()
    }

    /**
     * Builds the request JSON from the stored user id, the book id and the saved sex setting,
     * encrypts its string form with AESUtils, and sends it through the BookService bookData call;
     * the observer either shows the list or switches to the error state.
     */
    private fun getBookInfo() {
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this@BookDetailActivity).id)
        param.put("bookid", bookId)
        // Falls back to 1 when nothing has been saved under CommenTag.SHAREP_SEX.
        param.put("sex", SharedPreUtils.getInstance(this@BookDetailActivity).getInt(CommenTag.SHAREP_SEX, 1))
        LogUtils.e(TAG, "bookID = ${param["bookid"]} --- sex =  ${param["sex"]}" )
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .bookData(AESUtils.encryptData(AESUtils.KEY, param.toString()))
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    /**
                     * @param datas String   返回的数据
                     */
                    override fun onSuccess(datas: String?) {
                        // Gson returns null for a null or empty response body, and the check below
                        // turns that case into a toast while the loading view stays visible.
                        val data =
                                GsonManager.getInstance()
                                        .gson
                                        .fromJson(datas, BookDetailTitleData::class.java)
                        if (null == data) {
                            Toast.makeText(this@BookDetailActivity, "没有数据", Toast.LENGTH_SHORT).show()
                            return
                        }
                        // The loading view is hidden only once the parsed data is known to be
                        // non-null.
                        loadingView.visibility = View.GONE
                        initRecyclerTitle(data)
                    }

                    override fun onError(errorMsg: String?) {
                        // Switches the loading view to its error state, whose retry click calls
                        // getBookInfo again; because of the string concatenation, a null errorMsg
                        // shows as the text null.
                        loadingView.loadingError()
                        Toast.makeText(
                                this@BookDetailActivity,
                                "" + errorMsg,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }

    /**
     * Runs after each successful load, so a retry replaces the layout manager, the adapter and its
     * listeners with new ones. The adapter gets only the title data, so the list holds the title
     * row and no comment rows.
     */
    private fun initRecyclerTitle(titleData: BookDetailTitleData) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DetailAdapter(this@BookDetailActivity, titleData)
        recyclerView.adapter = adapter
        // A comment click opens an edit-text pop anchored to the recycler view, carrying the
        // clicked comment's id and name; like changes are only logged.
        adapter.clikListener = object : DetailAdapter.DetailCommentClikListen {
            override fun onCommentClik(id: String, name: String, position: Int) {
                Log.e(TAG, "onCommentClik $position")
                PopManager.EditTextPop(
                        this@BookDetailActivity,
                        recyclerView,
                        id,
                        name
                )
            }

            override fun onLikeIsChanged(isChanged: Boolean, position: Int) {
                Log.e(TAG, "onLikeIsChanged $position")
            }
        }
        // One object serves both refresh and load-more. The first gesture of each kind turns that
        // feature off on the layout, so it is not offered again, and neither case fetches
        // anything.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object:OnLoadMoreListener,OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableRefresh(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(false)
                refreshLayout.setEnableAutoLoadMore(false)
                refreshLayout.setEnableOverScrollDrag(false)
            }
        })
    }

    override fun onDestorys() {
    }

    override fun onPauses() {
    }

    override fun onResumes() {
    }

    override fun setRootView(): Int {
        return R.layout.activity_book_detail
    }

}
