/*
 * Shows a two-pane book stack screen: a list of category groups on one side and the cover images
 * of the selected group on the other. initData fetches the groups, fills BookStarkTitleAdapter,
 * highlights the first group and loads its contents into BookStarkContentAdapter. Tapping a group
 * calls getContents with that group's type. Tapping a cover opens BookWarehouseActivity for that
 * category. cacheTag is shared between successive getContents calls so that an earlier content
 * request can be cancelled when a new group is chosen.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_stack

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkContentData
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.BookWarehouseActivity
import com.dranotec.snowjun.bookstore.book_utils.GsonType
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import org.json.JSONObject

class BookStackActivity : BaseActivity() {

    private var titlesAdapter: BookStarkTitleAdapter? = null
    private var contentAdapter: BookStarkContentAdapter? = null
    /**
     * Holds the tag of the last content request, which is the group id as a string. setTag writes
     * it and the next getContents passes it to RxHttpUtils.cancel.
     */
    private var cacheTag: String = ""

    companion object {
        /**
         * Starts the screen with a bare Intent and no extras, which matches getIntentBundle
         * reading nothing.
         */
        fun goToBookStarkActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, BookStackActivity::class.java))
        }
    }

    override fun setRootView(): Int {
        return R.layout.activity_book_stack
    }

    override fun init() {
        // Only the left icon does anything, and it closes the screen; the home, more and search
        // callbacks are left empty.
        findViewById<CommenTitleView>(R.id.ac_book_stark_title).setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onRightHomeClik() {

            }

            override fun onRightMoreClik() {

            }

            override fun onRightSearchClik() {

            }

            override fun onLeftIconClik() {
                finish()
            }

        })

        // Both adapters are created here and later dereferenced with !! inside the network
        // callbacks, so they must exist before any response arrives.
        contentAdapter = BookStarkContentAdapter(this)
        titlesAdapter = BookStarkTitleAdapter(this)

        findViewById<RecyclerView>(R.id.ac_book_stark_list).apply {
            layoutManager = LinearLayoutManager(this@BookStackActivity)
            adapter = titlesAdapter
        }

        findViewById<RecyclerView>(R.id.ac_book_stark_content_list).apply {
            layoutManager = LinearLayoutManager(this@BookStackActivity)
            adapter = contentAdapter
        }

        // A cover tap passes its category id and title on, and the warehouse screen opens filtered
        // by that category.
        contentAdapter!!.contentClikListener = object : BookStarkContentAdapter.ContentClikListen {
            override fun contentOnClik(id: Int, name: String) {
                BookWarehouseActivity.goToBookWarehouseActivityCategory(this@BookStackActivity, id, name)
            }

        }

        // A group tap reloads the right-hand list for the tapped group's type, replacing whatever
        // covers were shown.
        titlesAdapter!!.clikListen = object : BookStarkTitleAdapter.TitleClikListen {
            override fun titleOnClik(id: Int) {
                getContents(id)
            }

        }
    }

    override fun initData() {
        getTtitles()
    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun onResumes() {

    }

    override fun onPauses() {

    }

    override fun onDestorys() {

    }

    //获取书库种类
    private fun getTtitles() {
        // The request body is a JSON object sent as a string, carrying only the channel value.
        var param = JSONObject()
        param.put("channel", "cc27")

        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getBookStarkType(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    // The response string is parsed as a JSON array of groups.
                    override fun onSuccess(data: String?) {
                        var titles: List<BookStarkTitleData> = GsonManager.getInstance().gson.fromJson(data, GsonType.genericType<List<BookStarkTitleData>>())
                        // If titles is [A(type 3), B(type 7)], the list shows A and B and
                        // getContents(3) runs. initClik then marks A as selected. initClik has to
                        // come after setData, because it reads index 0 of the adapter's list.
                        titlesAdapter!!.setData(titles)

                        if (titles.isNotEmpty()) {
                            getContents(titles[0].type)
                        }

                        titlesAdapter!!.initClik()

                    }

                    override fun onError(errorMsg: String?) {
                        // A failed request is reported through CommenTag.sendUMMessage with the
                        // endpoint and channel, and the lists keep what they had.
                        CommenTag.sendUMMessage(this@BookStackActivity, "http://books.example/index/book/getbookgroup", "cc27", errorMsg)
                    }
                })

    }

    //获取书库内容
    private fun getContents(gid: Int) {
        // Cancels the request tagged by the previous call, so a slow response for an older group
        // cannot overwrite the newer one.
        RxHttpUtils.cancel(cacheTag)

        var param = JSONObject()
        param.put("channel", "cc27")
        // gid is the type of the chosen group.
        param.put("gid", gid)

        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getBookStarkContent(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(data: String?) {
                        var contents: List<BookStarkContentData> = GsonManager.getInstance().gson.fromJson(data, GsonType.genericType<List<BookStarkContentData>>())
                        // An empty result is ignored by refleshData, so the previous group's
                        // covers stay on screen.
                        contentAdapter!!.refleshData(contents)
                    }

                    override fun setTag(): String {
                        // The tag is the group id, and it is stored so the next call can cancel
                        // this request.
                        cacheTag = gid.toString()
                        return gid.toString()
                    }

                    override fun onError(errorMsg: String?) {
                        CommenTag.sendUMMessage(this@BookStackActivity, "http://books.example/index/book/getbookcategory", "cc27", errorMsg)
                    }

                })
    }


}
