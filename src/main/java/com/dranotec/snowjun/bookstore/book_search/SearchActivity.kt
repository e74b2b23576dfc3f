/*
 * Runs the book search screen: on start it fetches recommended words and shows each as a coloured
 * tag that opens that book's detail page, and a submitted query replaces those tags with a result
 * list. Queries go through searchLoading, which clears the shared adapter and posts the user id,
 * the word and a fixed channel value, then either fills the list or shows the empty state. The
 * last submitted query is kept in cache so the error view's retry can repeat it. Failures of
 * either request are reported through CommenTag.sendUMMessage and shown in a toast.
 */
package com.dranotec.snowjun.bookstore.book_search

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.SearchView
import android.widget.TextView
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
import com.dranotec.snowjun.bookstore.book_data.BookSearchRecommendData
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.WarehouseAdapter
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import kotlinx.android.synthetic.main.activity_search.*
import org.json.JSONObject
import java.util.Random

/**
 * 此类描述的是：书籍搜索页面
 */

class SearchActivity : BaseActivity() {

    /**
     * Tag colours; setRecommendData picks from this list with nextInt(5), so that bound must match
     * the list size of five.
     */
    var colors = listOf(
        R.color.color_6a8fe2,
        R.color.color_3972ff,
        R.color.color_2cb479,
        R.color.color_e2756a,
        R.color.color_fecb0f)


    override fun init() {
        // The left icon and the home button both close this screen; the two other title callbacks
        // do nothing.
        activity_search_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {

            override fun onRightSearchClik() {

            }

            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightMoreClik() {

            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivityHome(this@SearchActivity)
                finish()
            }

        })

        activity_search_loading.setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
            override fun onClikError() {
                // Retries with the last submitted query, which onQueryTextSubmit stores before it
                // searches.
                searchLoading(cache)
            }
            override fun onClikEmpty() {

            }
        })

        activity_search_recycler.layoutManager = LinearLayoutManager(this)
        // Starts with no data; results arrive later through loadMoreData.
        adapter = WarehouseAdapter(this, null, 0)
        activity_search_recycler.adapter = adapter

        // Reloads the recommendations, and setRecommendData replaces the tags already shown.
        activity_search_recommend_reflesh.setOnClickListener {
            recommendLoading()

        }
        recommendLoading()
    }

    override fun initData() {


        activity_search_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(str: String?): Boolean {
                // Returning false on an empty query leaves the submit to SearchView and sends no
                // request.
                if (str.isNullOrEmpty()) {
                    return false
                }else{

                    // Hides the recommendation area so that only the loading view and the results
                    // remain visible.
                    activity_search_recommend_linear.visibility = View.GONE
                    activity_search_recommend_group.visibility = View.GONE

                    // Saved before the request, so a retry after an error repeats this exact
                    // query.
                    cache = str!!
                    activity_search_loading.visibility = View.VISIBLE
                    searchLoading(str)
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing alone never searches; only a submit does.
                return false
            }
        })
    }


    private fun recommendLoading() {
        RxHttpUtils.getSInstance()
            .createSApi(BookService::class.java)
            .bookSearchRecommend("cc27")
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>() {
                override fun onSuccess(data: String?) {
                    // A null body is ignored silently: no tags are shown and no error is reported.
                    if (data ==null){
                        return
                    }
                    val type = object : TypeToken<List<BookSearchRecommendData>>() {}.type
                    var list = GsonManager.getInstance().gson.fromJson<Any>(data, type) as List<BookSearchRecommendData>
                    setRecommendData(list)

                }

                override fun onError(errorMsg: String?) {
                    // After the screen has started closing, both the report and the toast are
                    // skipped.
                    if (isFinishing) {
                        return
                    }
                    CommenTag.sendUMMessage(this@SearchActivity, "http://api.example/index/book/searchrecommendbook", "cc27", errorMsg)

                    Toast.makeText(this@SearchActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                }

            })
    }

    private fun setRecommendData(data : List<BookSearchRecommendData>){
        // Clears old tags so that a refresh replaces them instead of adding to them.
        if (activity_search_recommend_group.childCount != 0){
            activity_search_recommend_group.removeAllViews()
        }

        activity_search_recommend_linear.visibility = View.VISIBLE
        activity_search_recommend_group.visibility = View.VISIBLE

        data.forEach { bean ->
            var tv_recommend = TextView(this)
            tv_recommend.text = bean.word
            tv_recommend.setSingleLine()
            tv_recommend.textSize = 12f
            // nextInt(5) gives 0 to 4; for example 2 picks color_2cb479.
            tv_recommend.setTextColor(resources.getColor(colors.get(Random().nextInt(5))))
            // Tapping a tag opens the book with that bookId and closes the search screen.
            tv_recommend.setOnClickListener {
                BookDetailActivity.goToBookDetailActivity(this@SearchActivity, bean.bookId)
                finish()
            }
            tv_recommend.setPadding(30,30,30,30)
            activity_search_recommend_group.addView(tv_recommend)
        }

    }

    private fun searchLoading(content: String?) {
        // Empties the list first, since loadMoreData appends and results from an earlier query
        // would otherwise remain.
        adapter!!.cleanData()
        val param = JSONObject()
        // The request body is JSON, for example {"id":…, "word":"abc", "channel":"cc27"}, sent as
        // a string.
        param.put("id", CommenTag.getUserData(this).id)
        param.put("word", content)
        param.put("channel", "cc27")

        RxHttpUtils.getSInstance()
            .createSApi(BookService::class.java)
            .bookSearch(param.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>() {
                override fun onSuccess(datas: String?) {

                    val type = object : TypeToken<List<ShelfBookData>>() {}.type
                    var list = GsonManager.getInstance().gson.fromJson<Any>(datas!!, type) as List<ShelfBookData>
                    // A non-empty list hides the loading view and fills the adapter; an empty list
                    // keeps the view and switches it to the empty-result state.
                    if ( list != null && list.isNotEmpty()){
                        activity_search_loading.visibility = View.GONE
                        adapter!!.loadMoreData(list)

                    }else{
                        activity_search_loading.loadingEmpty(R.mipmap.icon_search_empty,"抱歉，没有找到您搜索的内容~","",false)
                    }

                }

                override fun onError(errorMsg: String?) {
                    // The error state is set before the isFinishing check, so it is applied even
                    // when the report and toast are skipped.
                    activity_search_loading.loadingError()
                    if (isFinishing) {
                        return
                    }
                    // The report carries the full request JSON, so the failing query and user id
                    // are recorded.
                    CommenTag.sendUMMessage(this@SearchActivity, "http://api.example/index/index/search ", param.toString(), errorMsg)

                    Toast.makeText(this@SearchActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                }

            })

    }

    /**
     * Assigned in init; searchLoading dereferences it with !!, so it needs init to have run first.
     */
    private var adapter: WarehouseAdapter? = null

    /**
     * Last submitted query, empty until the first submit.
     */
    private var cache: String = ""

    override fun getIntentBundle(intent: Intent) {

    }

    override fun onResumes() {
    }

    override  fun onDestorys() {

    }

    override fun onPauses() {

    }

    override fun setRootView(): Int {
        return R.layout.activity_search
    }

    companion object {
        /**
         * Opens the screen without extras, which matches getIntentBundle reading nothing.
         */
        fun goToSearchActivity(ctx: Context) {
            val intent = Intent(ctx, SearchActivity::class.java)
            ctx.startActivity(intent)
        }
    }

}
