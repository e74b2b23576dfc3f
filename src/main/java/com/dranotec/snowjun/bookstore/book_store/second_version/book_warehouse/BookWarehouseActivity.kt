/*
 * Shows a two-column grid of book categories under a title bar. In the title bar, back closes the
 * screen and search opens SearchActivity. initData installs an empty adapter and then sends one
 * asynchronous request for all categories. On success, the response string is parsed into a list
 * of BookWarehouseData and passed to that adapter. On failure, the request parameters and error
 * are reported through CommenTag and the grid keeps whatever it already shows.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_warehouse

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.book_store.BookWarehouseData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import kotlinx.android.synthetic.main.activity_book_warehouse2.*
import org.json.JSONObject

class BookWarehouseActivity:BaseActivity() {
    companion object {
        /**
         * No extras are put on the Intent, which matches getIntentBundle reading nothing.
         */
        fun goToBookWarehouseActivity(ctx:Context){
            ctx.startActivity(Intent(ctx,BookWarehouseActivity::class.java))
        }
    }

    /**
     * This is set in initData before getTypes sends the request. The success callback asserts it
     * is non-null, so the adapter must exist before the response arrives.
     */
    private var adapter:WarehouseAdapter?=null

    override fun onPauses() {
    }

    override fun onResumes() {
    }

    override fun onDestorys() {
    }

    override fun setRootView(): Int {
        // These flags let the layout draw beneath the status bar and request dark status-bar
        // icons. They are applied before the layout id is returned.
        window.decorView.systemUiVisibility=View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        return R.layout.activity_book_warehouse2
    }

    override fun init() {
        // Only the back and search actions do anything; home and more are left empty.
        ac_book_warehouse_title.setTitleClikListener(object :CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookWarehouseActivity)
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {
            }
        })
    }

    override fun initData() {
        // The adapter starts with a null list, so its item count is 0 and the grid stays blank
        // until the categories arrive.
        ac_book_warehouse_recycler.layoutManager=GridLayoutManager(this,2)
        adapter= WarehouseAdapter(this,null)
        ac_book_warehouse_recycler.adapter=adapter
        getTypes()
    }

    private fun getTypes() {
        // The body is this object serialised to a string, for example {"channel":"cc27"}. The
        // error path reuses the same string.
        val param=JSONObject()
        param.put("channel","cc27")
        RxHttpUtils.createApi(BookService::class.java)
            .getBookWarehouseTypes(param.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object :RxObserver<String>(){
                // A TypeToken is needed because Gson cannot take a generic List type from a plain
                // class literal. If the parsed list is empty, setData ignores it and the grid
                // stays as it was.
                override fun onSuccess(datas: String?) {
                    val types=object :TypeToken<List<BookWarehouseData>>(){}.type
                    adapter!!.setData(GsonManager.getInstance().getGson().fromJson(datas!!,types))
                }
                // Reports the endpoint, the request body and the error message together.
                override fun onError(errorMsg: String?) {
                    CommenTag.sendUMMessage(this@BookWarehouseActivity,
                        "http://books.example/index/book/getcategoryall",
                        param.toString(),errorMsg)
                }
            })
    }

    override fun getIntentBundle(intent: Intent) {
    }
}
