/*
 * Lists the books the user has a reading record for. initData loads every reading record and every
 * stored book through the two helper singletons, keeps each book whose _id equals some record's
 * bookId, and then either binds that list to WarehouseAdapter or swaps the list for an empty-state
 * view. init wires the title bar and the empty-state button, and both lead to the main home screen
 * and close this one. The remaining lifecycle overrides do nothing.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recent_read

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.WarehouseAdapter
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import kotlinx.android.synthetic.main.activity_recent_read.*

class RecentReadActivity : BaseActivity() {
    override fun onResumes() {

    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun setRootView(): Int {
        // Lets content draw under the status bar and asks for dark status-bar icons; the returned
        // id is the layout this screen uses.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_recent_read
    }

    override fun init() {
        activity_recent_read_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@RecentReadActivity)
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@RecentReadActivity)
            }

            override fun onRightMoreClik() {

            }
        })
        // The empty-state button behaves like the title bar's home icon: it opens the main home
        // screen and closes this one.
        activity_recent_read_no_data_go.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MainActivity.goToMainActivityHome(this@RecentReadActivity)
                finish()
            }
        })
    }

    override fun initData() {
        activity_recent_read_recycler.layoutManager = LinearLayoutManager(this@RecentReadActivity)
        val records = BookRecordHelper.getsInstance(this@RecentReadActivity).findAllRecord()
        val books = CollBookHelper.getsInstance(this@RecentReadActivity).findAllBooks()
        val finalBooks= arrayListOf<CollBookBean>()
        // Matching follows record order and adds a book once per matching record. Records [A, B]
        // against books [B, C, A] give [A, B], books with no record are dropped, and two records
        // for one bookId add that book twice.
        for (record in records) for (book in books) {
            if (record.bookId==book._id){
                finalBooks.add(book)
            }
        }
        if (finalBooks.isEmpty()) {
            activity_recent_read_no_data.visibility = View.VISIBLE
            activity_recent_read_recycler.visibility = View.GONE
        } else {
            // Only the empty branch changes visibility, so here the recycler keeps whatever
            // visibility the layout gives it.
            activity_recent_read_recycler.adapter = WarehouseAdapter(this@RecentReadActivity, finalBooks)
        }

    }

    override fun onDestorys() {

    }

    override fun onPauses() {

    }

    companion object {
        fun goToRecentReadActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, RecentReadActivity::class.java))
        }
    }

}
