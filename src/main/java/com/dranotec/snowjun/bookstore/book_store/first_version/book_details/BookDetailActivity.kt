/*
 * Shows a book's details. getIntentBundle reads the book id and the from-shelf flag that the
 * companion starters always put, and initData requests the details through bookData. A successful
 * reply hides the loading view and builds a DetailAdapter. It also stores oldBookId and source,
 * which onPauses saves together with bookId as the reading book. The title bar closes the screen,
 * goes home, opens search, or opens the share dialog once the user is logged in. A successful
 * share is stored, and onResumes then hides the more button.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData
import com.dranotec.snowjun.bookstore.book_login.LoginActivity
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.dranotec.snowjun.bookstore.book_views.PopManager
import com.dranotec.snowjun.bookstore.book_views.ShareDialogManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

/**
 * 详情页
 */
class BookDetailActivity : BaseActivity() {

    /**
     * This tag is used by the Log.e calls in the comment and like callbacks.
     */
    private val TAG= BookDetailActivity::class.java.simpleName
    private var bookId = ""
    /**
     * This is true only when the starter passed from = 1, which is the path through
     * goToBookDetailActivityFromShelf. Its value goes to DetailAdapter.
     */
    private var isCollected=false
    /**
     * These stay 0 until details load, so a pause before that saves zeros alongside bookId.
     */
    private var oldBookId=0
    private var resId=0

    override fun getIntentBundle(intent: Intent) {
        bookId = intent.getStringExtra(BOOK_DETAIL_URL)
        isCollected=(intent.getIntExtra(BOOK_DETAIL_FORM_SHELF,0)==1)
    }

    override fun init() {
        val titleView=findViewById<CommenTitleView>(R.id.activity_book_detail_title)
        titleView.setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@BookDetailActivity)
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookDetailActivity)
            }

            override fun onRightMoreClik() {
                // A user id of 0 counts as not logged in, which sends the user to login instead of
                // sharing.
                if (CommenTag.getUserData(this@BookDetailActivity).id==0){
                    LoginActivity.goToLoginActivity(this@BookDetailActivity)
                    return
                }
                ShareDialogManager.getInstances().showDialog(this@BookDetailActivity,this@BookDetailActivity,CommenTag.getBookShare(this@BookDetailActivity),object : ShareDialogManager.ShareListen{
                    override fun shareSucceed() {
                        // Storing 1 here is what makes onResumes hide the more button when this
                        // screen comes back to the front.
                        CommenTag.saveIsShared(this@BookDetailActivity,1)
                    }
                    override fun shareFail() {}
                })
            }
        })

        findViewById<LoadingView>(R.id.activity_book_detail_loading).setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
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

    override fun onResumes() {
        // This is checked on every resume, so returning from a finished share hides the button.
        if (CommenTag.getIsShared(this)==1){
            findViewById<CommenTitleView>(R.id.activity_book_detail_title).rightMore.visibility=View.GONE
        }
    }

    override fun onPauses() {
        // Each pause saves the current book, including when the screen is only covered by another
        // one.
        CommenTag.saveReadingBook(this@BookDetailActivity,bookId,oldBookId,resId)
    }

    override fun onDestorys() {}

    override fun setRootView(): Int = R.layout.activity_book_detail

    /**
     * 发起网络请求
     */
    private fun getBookInfo(){
        val param= JSONObject()
        param.put("id",CommenTag.getUserData(this).id)
        param.put("bookid",bookId)
        param.put("channel","cc27")
        param.put("sex",SharedPreUtils.getInstance(this).getInt(CommenTag.SHAREP_SEX,1))
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .bookData(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        val data= GsonManager.getInstance().gson.fromJson(datas,BookDetailTitleData::class.java)
                        // When the reply parses to null, the loading view stays up and only a
                        // toast is shown. The toast is skipped if the activity is finishing.
                        if (data==null){
                            if (isFinishing){
                                return
                            }
                            Toast.makeText(this@BookDetailActivity,"没有数据",Toast.LENGTH_SHORT).show()
                            return
                        }
                        findViewById<LoadingView>(R.id.activity_book_detail_loading).visibility=View.GONE
                        initRecyclerTitle(data)
                    }
                    override fun onError(errorMsg: String?) {
                        // The error state is shown first. Reporting and the toast are skipped once
                        // the activity is finishing.
                        findViewById<LoadingView>(R.id.activity_book_detail_loading).loadingError()
                        if (isFinishing){
                            return
                        }
                        CommenTag.sendUMMessage(this@BookDetailActivity,"http://api.bookstore.example/index/index/bookDetails",param.toString(),errorMsg)
                        Toast.makeText(this@BookDetailActivity,errorMsg.toString(),Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun initRecyclerTitle(titleData: BookDetailTitleData){
        // These fields must be set here, because onPauses has no other source for them.
        oldBookId=titleData.oldBookId
        resId=titleData.source
        val adapter=DetailAdapter(this,titleData,isCollected)
        findViewById<RecyclerView>(R.id.activity_book_detail_recyclerView).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_book_detail_recyclerView).adapter=adapter
        adapter.setClikListener(object : DetailAdapter.DetailCommentClikListen{
            override fun onCommentClik(id: String,name: String,position: Int) {
                Log.e(TAG,"onCommentClik $position")
                PopManager.EditTextPop(this@BookDetailActivity,findViewById<RecyclerView>(R.id.activity_book_detail_recyclerView),id, name)
            }
            override fun onLikeIsChanged(isChanged: Boolean, position: Int) {
                Log.e(TAG,"onLikeIsChanged $position")
            }

        })

        // Neither gesture loads data. The first refresh turns refresh off, and the first load-more
        // turns off load-more, auto load-more and over-scroll drag.
        findViewById<SmartRefreshLayout>(R.id.activity_book_detail_recycler).setOnRefreshLoadMoreListener(object : OnLoadMoreListener,OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(false)
                refreshLayout.setEnableAutoLoadMore(false)
                refreshLayout.setEnableOverScrollDrag(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableRefresh(false)
            }
        })

    }

    companion object {
        const val BOOK_DETAIL_URL = "book_detail_id"
        const val BOOK_DETAIL_FORM_SHELF = "book_detail_from_shelf"
        /**
         * Both short starters pass isNew = false and differ only in from: 0 here, 1 from the
         * shelf.
         */
        fun goToBookDetailActivity(ctx: Context, bookId: String) {
            goToBookDetailActivity(ctx,bookId,false,0)
        }
        fun goToBookDetailActivityFromShelf(ctx: Context, bookId: String) {
            goToBookDetailActivity(ctx,bookId,false,1)
        }

        fun goToBookDetailActivity(ctx: Context, bookId: String,isNew:Boolean,from:Int) {
            val intent = Intent(ctx, BookDetailActivity::class.java)
            // When isNew is set, FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
            // screen, and the book id is stored through saveNotificationBook.
            if (isNew){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CommenTag.saveNotificationBook(ctx,bookId)
            }
            intent.putExtra(BOOK_DETAIL_URL, bookId)
            intent.putExtra(BOOK_DETAIL_FORM_SHELF, from)
            ctx.startActivity(intent)
        }

    }
}
