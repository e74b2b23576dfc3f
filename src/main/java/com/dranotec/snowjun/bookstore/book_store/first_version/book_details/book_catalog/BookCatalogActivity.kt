/*
 * Shows the chapter catalog of one book and caches its chapter list locally. The book id and
 * CollBookBean arrive as intent extras, placed by goToBookCatalogActivity and read back by
 * getIntentBundle. initData sends a JSON request to the bookCatalog service. On a non-empty answer
 * it hides the loading view and hands the data to initRecycler, which fills the list and saves
 * BookChapterBean rows unless some already exist for the book. On failure the loading view shows
 * an error state, and tapping it calls initData again.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details.book_catalog

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.BookChaptersData
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class BookCatalogActivity :BaseActivity(){
    companion object {
        /**
         * The extra keys are shared by goToBookCatalogActivity and getIntentBundle, so both must
         * use the same constants.
         */
        const val BOOK_CATALOG_ID = "book_catalog_book_id"
        const val BOOK_CATALOG_COLL_BOOK = "book_catalog_coll_book"
        /**
         * The CollBookBean is passed with putExtra as a Serializable and is cast back to
         * CollBookBean in getIntentBundle.
         */
        fun goToBookCatalogActivity(ctx:Context,bookId:String,mCollBookBean:CollBookBean){
            val intent = Intent(ctx, BookCatalogActivity::class.java)
            intent.putExtra(BOOK_CATALOG_ID,bookId)
            intent.putExtra(BOOK_CATALOG_COLL_BOOK,mCollBookBean)
            ctx.startActivity(intent)
        }
    }
    private var bookId = ""
    /**
     * Filled by initRecycler from the server chapters, then handed to BookChapterHelper for
     * saving.
     */
    private var bookChapterList = mutableListOf<BookChapterBean>()
    /**
     * Must be set by getIntentBundle before initRecycler runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCollBookBean:CollBookBean
    override fun setRootView(): Int {
        // The layout draws under the status bar, and the status bar icons are drawn dark to suit a
        // light background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_book_tab
    }

    override fun getIntentBundle(intent: Intent) {
        bookId = intent.getStringExtra(BOOK_CATALOG_ID)
        // The cast throws if the extra is missing or has another type, so launches should go
        // through goToBookCatalogActivity.
        mCollBookBean = intent.getSerializableExtra(BOOK_CATALOG_COLL_BOOK) as CollBookBean
    }

    override fun init() {
        // Only the left icon does anything, and it closes the screen; the other title callbacks
        // are empty.
        findViewById<CommenTitleView>(R.id.activity_book_tab_title).setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {
            }

            override fun onRightSearchClik() {
            }

        })
        findViewById<LoadingView>(R.id.activity_book_tab_loading).setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
            override fun onClikEmpty() {

            }

            // A failed request leaves the loading view in its error state, and tapping it repeats
            // the whole request.
            override fun onClikError() {
                initData()
            }

        })
    }

    override fun initData() {
        val param = JSONObject()
        param.apply {
            // The request body carries the current user's id from CommenTag.getUserData, the book
            // id from the intent, and a fixed channel value.
            put("id",CommenTag.getUserData(this@BookCatalogActivity).id)
            put("bookid",bookId)
            put("channel","cc27")
        }
        // Transformer.switchSchedulers sets where the request runs and where the callbacks are
        // delivered, which lets the callbacks touch views.
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).bookCatalog(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>(){
                    override fun onSuccess(datas: String?) {
                        // Gson returns null for an empty or null body, and that case is handled
                        // just below.
                        val bookChaptersData = GsonManager.getInstance().gson.fromJson(datas, BookChaptersData::class.java)
                        if (bookChaptersData == null){
                            if (isFinishing)return
                            Toast.makeText(this@BookCatalogActivity,"没有数据",Toast.LENGTH_SHORT).show()
                            return
                        }
                        // A null chapters field and an empty list both count as no data, and in
                        // either case the loading view stays visible.
                        if (bookChaptersData.chapters.isNullOrEmpty()){
                            if (isFinishing)return
                            Toast.makeText(this@BookCatalogActivity,"没有数据",Toast.LENGTH_SHORT).show()
                            return
                        }
                        // The loading overlay is hidden only once there are chapters to show.
                        findViewById<LoadingView>(R.id.activity_book_tab_loading).visibility = View.GONE
                        initRecycler(bookChaptersData)
                    }

                    override fun onError(errorMsg: String?) {
                        // The error state is set before the isFinishing check, so the view changes
                        // even while the screen is closing.
                        findViewById<LoadingView>(R.id.activity_book_tab_loading).loadingError()
                        if (isFinishing)return
                        // Reports the endpoint, the request body and the error message through
                        // CommenTag.sendUMMessage before showing the message to the user.
                        CommenTag.sendUMMessage(this@BookCatalogActivity,"http://api.example/index/index/bookCatalog1 ",param.toString(),errorMsg)
                        Toast.makeText(this@BookCatalogActivity,errorMsg,Toast.LENGTH_SHORT).show()
                    }

                })
    }
    private fun initRecycler(bookChaptersData: BookChaptersData) {
        findViewById<RecyclerView>(R.id.activity_book_tab_recycler).layoutManager = LinearLayoutManager(this@BookCatalogActivity)
        // initData has already checked that chapters is not null or empty, so the !! cannot fail
        // on this path.
        findViewById<RecyclerView>(R.id.activity_book_tab_recycler).adapter = CatalogAdapter(this@BookCatalogActivity,bookChaptersData.chapters!!,mCollBookBean)
        bookChaptersData.chapters!!.forEach{
            val bookChapterBean = BookChapterBean()
            bookChapterBean.bookId = bookChaptersData.bookid
            bookChapterBean.link = it.link
            // the chapter id sits between "zid=" and the following "&" (or the end) in the link
            bookChapterBean.chapterId = it.link.substringAfter("zid=").substringBefore("&").toLong()
            bookChapterBean.title = it.title
            bookChapterBean.isUnreadble = false
            bookChapterList.add(bookChapterBean)
        }
        // store the chapters only if none are cached for this book yet
        BookChapterHelper.getsInstance(this@BookCatalogActivity).findBookChaptersInRx(bookChaptersData.bookid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<BookChapterBean>>{
                    // If a non-empty list comes back, the existing cache is kept and the new
                    // chapters are not saved.
                    override fun accept(t: List<BookChapterBean>?) {
                        if (t == null){
                            BookChapterHelper.getsInstance(this@BookCatalogActivity).saveBookChaptersWithAsync(bookChapterList)
                        }else if (t.isEmpty()){
                            BookChapterHelper.getsInstance(this@BookCatalogActivity).saveBookChaptersWithAsync(bookChapterList)
                        }
                    }

                })
    }

    override fun onDestorys() {
    }

    override fun onPauses() {
    }

    override fun onResumes() {
    }


}
