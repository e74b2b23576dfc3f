/*
 * Shows a book's chapter catalog fetched from the server and saves the chapter list locally.
 * goToBookCatalogActivity puts a book id and a CollBookBean into the intent, and getIntentBundle
 * reads them back. init binds the views and wires the back arrow and the retry action. initData
 * sends an encrypted request, and its parsed reply reaches initRecycler, which fills the list and
 * converts each chapter for BookChapterHelper. The chapters are saved only when the local store
 * has none for this book, and a failed request lets the user call initData again from the loading
 * view.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper
import com.norvatix.snowjun.readviewlibrary.utils.AESUtils
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.rxhelper.RxObserver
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

class BookCatalogActivity : BaseActivity() {
    private var bookId="";
    private var mCollBookBean: CollBookBean?=null
    companion object {
        /**
         * Both extras are read back by getIntentBundle under these same keys, and the CollBookBean
         * is read with getSerializableExtra.
         */
        fun goToBookCatalogActivity(ctx: Context,bookId:String,mCollBookBean: CollBookBean){
            var intent=Intent(ctx,BookCatalogActivity::class.java)
            intent.putExtra(BOOK_CATALOG_ID,bookId)
            intent.putExtra(BOOK_CATALOG_COLL_BOOK,mCollBookBean)
            ctx.startActivity(intent)
        }
        const val BOOK_CATALOG_ID="book_catalog_book_id"
        const val BOOK_CATALOG_COLL_BOOK="book_catalog_coll_book"
    }
    /**
     * Filled by initRecycler with converted chapters, and handed to the chapter store when nothing
     * is saved for the book yet.
     */
    private var bookChapterList:MutableList<BookChapterBean> = mutableListOf()
    @SuppressLint("NewApi")
    override fun setRootView(): Int {
        // Lays the content out behind the status bar and asks for dark status-bar icons; the
        // light-status-bar flag needs API 23, hence the lint suppression.
        window.decorView.systemUiVisibility=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_book_tab
    }

    override fun getIntentBundle(intent: Intent) {
        bookId=intent.getStringExtra(BOOK_CATALOG_ID)
        // The non-null cast throws if the extra is absent, so the activity must be started with
        // both extras set, as goToBookCatalogActivity does.
        mCollBookBean=intent.getSerializableExtra(BOOK_CATALOG_COLL_BOOK) as CollBookBean
    }

    override fun init() {
        // Binding must come first, because title and loadingView are lateinit fields that
        // ButterKnife fills and the listeners below use them.
        ButterKnife.bind(this)
        title.setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }
            override fun onRightSearchClik() {
            }
            override fun onRightHomeClik() {
            }
        })
        loadingView.setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
            override fun onClikError() {
                // Retrying runs the whole request again from the start.
                initData()
            }
            override fun onClikEmpty() {
            }
        })
    }
    @BindView(R.id.activity_book_tab_title)
    lateinit var title:CommenTitleView
    @BindView(R.id.activity_book_tab_loading)
    lateinit var loadingView: LoadingView
    @BindView(R.id.activity_book_tab_recycler)
    lateinit var recyclerView: RecyclerView
    override fun initData() {
        // The request body is a JSON object holding the current user's id from CommenTag and the
        // book id, encrypted as a string with AESUtils before it is sent.
        var jsonObject=JSONObject()
        jsonObject.put("id",CommenTag.getUserData(this).id)
        jsonObject.put("bookid",bookId)
        var bookService = RxHttpUtils.getSInstance().createSApi(BookService :: class.java)
        bookService.bookCatalog(AESUtils.encryptData(AESUtils.KEY,jsonObject.toString()))
                .compose(Transformer.switchSchedulers<String>())
                .subscribe(object : RxObserver<String>(){
                    override fun onSuccess(datas: String?) {
                        // Gson returns null for null or empty input, which the first check below
                        // catches.
                        var bookChaptersData= GsonManager.getInstance().gson.fromJson(datas,BookChaptersData::class.java);
                        // A null parse result or a null or empty chapter list only shows a toast,
                        // and the loading view stays visible.
                        if (bookChaptersData==null){
                            Toast.makeText(this@BookCatalogActivity,"没有数据",Toast.LENGTH_SHORT).show()
                            return
                        }
                        if (bookChaptersData.chapters.isNullOrEmpty()){
                            Toast.makeText(this@BookCatalogActivity,"没有数据",Toast.LENGTH_SHORT).show()
                            return
                        }
                        // The loading view is hidden only after the reply is known to hold at
                        // least one chapter.
                        this@BookCatalogActivity.loadingView.setVisibility(View.GONE)
                        initRecycler(bookChaptersData)

                    }

                    override fun onError(errorMsg: String?) {
                        // Puts the loading view into its error state, whose retry click calls
                        // initData.
                        this@BookCatalogActivity.loadingView.loadingError()
                        Toast.makeText(this@BookCatalogActivity,errorMsg,Toast.LENGTH_SHORT).show()
                    }

                })
    }

    private fun initRecycler(bookChaptersData: BookChaptersData) {
        recyclerView.layoutManager=LinearLayoutManager(this)
        // onSuccess has already rejected null or empty chapters, so in practice only a missing
        // CollBookBean reaches this throw; the check turns the nullable fields into non-null
        // arguments for CatalogAdapter.
        if (bookChaptersData.chapters==null|| mCollBookBean ==null){
            throw NullPointerException()
        }
        recyclerView.adapter= CatalogAdapter(this,bookChaptersData.chapters!!, mCollBookBean!!)
        // Each server chapter becomes a BookChapterBean carrying the reply's book id, its link and
        // title, and marked readable; for example, a reply with 30 chapters adds 30 beans.
        for (chapter in bookChaptersData.chapters!!){
            var bookChapterBean= BookChapterBean()
            bookChapterBean.bookId=bookChaptersData.bookid
            bookChapterBean.link=chapter.link
            bookChapterBean.title=chapter.title
            bookChapterBean.isUnreadble=false
            bookChapterList.add(bookChapterBean)
        }
        // Store the chapter list only when nothing is cached for this book yet
        BookChapterHelper.getsInstance(this).findBookChaptersInRx(bookChaptersData.bookid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<MutableList<BookChapterBean>?>{
                    // A null result and an empty list both mean nothing is stored, and both
                    // trigger the save; a non-empty list leaves the stored chapters untouched.
                    override fun accept(t: MutableList<BookChapterBean>?) {
                        if (t==null){
                            BookChapterHelper.getsInstance(this@BookCatalogActivity).saveBookChaptersWithAsync(bookChapterList)
                        }else{
                            if (t.isNullOrEmpty()){
                                BookChapterHelper.getsInstance(this@BookCatalogActivity).saveBookChaptersWithAsync(bookChapterList)
                            }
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
