/*
 * Shows a paged book list for one of four list kinds, fetched from the endpoint that `type` picks,
 * and lets the user pull to refresh or load more pages. onActivityCreated reads `tag` and `type`
 * from the arguments and chooses the url. It then calls init, which builds the RecyclerView,
 * adapter and gesture listener and fetches page 1. `position` holds the next page to ask for: page
 * 1 replaces the rows and later pages are appended. Each request is tagged with the `tag` string
 * kept in `cacheTag`, so hiding the fragment can cancel it, and showing it again reloads only when
 * the list has no rows.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.general_list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_utils.GsonType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_rank_list_second.view.*

import org.json.JSONObject

@SuppressLint("ValidFragment")
/** 排行榜展示列表*/
class RankListFragment() : Fragment() {
    /**
     * Set in onAttach; the layout manager, adapter and toasts read it, most of them with !!, so
     * these calls need the fragment attached.
     */
    private var ctx:Context? = null
    val TAG = RankListFragment::class.java.simpleName
    private var rootView:SmartRefreshLayout? = null
    /**
     * The id sent to the server, as "type" for the rank list and as "categoryId" otherwise; its
     * string form also tags each request for cancelling.
     */
    private var tag:Int = 0
    /**
     * Next page to request; 1 means the next answer replaces the rows, e.g. after page 3 is
     * appended it becomes 4.
     */
    private var position:Int = 1
    /**
     * type: 1:排行榜   2:男生   3:女生   4:完结
     */
    private var type:Int = 1
    /**
     * Left empty when `type` is not one of 1 to 4.
     */
    private var url = ""
    /**
     * Filled by setTag of the last subscribed request so onHiddenChanged can cancel that request
     * by the same tag.
     */
    private var cacheTag = ""
    private var adapter:RankListAdapter? = null
    private val list = mutableListOf<ShelfBookData>()

    /**
     * tag and type go in the arguments, so the system can recreate the fragment with the
     * no-argument constructor and read them back in onActivityCreated.
     */
    constructor(tag:Int, type:Int) : this() {
        arguments = Bundle().apply { putInt("tag", tag); putInt("type", type) }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if(context != null) {
            this.ctx = context
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        this.ctx = activity as Context
    }

    /**
     * The layout root is cast to SmartRefreshLayout; every later step reads rootView with !!, so
     * the layout must keep that root type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_rank_list_second, container, false)
            .also { rootView = it as SmartRefreshLayout }

    /**
     * Arguments are read here, after the view exists, because init below needs rootView; position
     * is reset so a rebuilt view starts again from page 1.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { tag = it.getInt("tag"); type = it.getInt("type") }
        position = 1
        when (type) {
            1 -> {
                // 排行榜
                url = "http://api.bookstore.example/index/rank/getranklist"
            }
            2 -> {
                // 男生
                url = "http://api.bookstore.example/index/home/maleseries"
            }
            3 -> {
                // 女生
                url = "http://api.bookstore.example/index/home/nvseries"
            }
            4 -> {
                // 完结
                url = "http://api.bookstore.example/index/book/completecatebook"
            }
        }
        init()
    }

    /**
     * fragment 隐藏/出现
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            //在最前端显示 相当于调用了onResume();
            // Only a list that shows no rows yet loads again.
            if (adapter!!.itemCount == 0) {
//                加载数据
                position = 1
                // init builds a new adapter and listener before fetching page 1 again.
                init()
            }
        } else{
            //不在最前端显示 相当于调用了onPause();
            RxHttpUtils.cancel(cacheTag)
            rootView!!.finishRefresh()
            rootView!!.finishLoadMore()
        }
    }

    /**
     * The recycler and adapter must exist before initData, since its callback writes into the
     * adapter.
     */
    private fun init() {
        initRecycler()
        initData()
    }

    private fun initRecycler() {
        rootView!!.fr_rank_list_recycler.layoutManager = LinearLayoutManager(ctx)
        // A new adapter on each init, so rows from an earlier adapter are dropped.
        adapter = RankListAdapter(this.ctx!!, null)
        rootView!!.fr_rank_list_recycler.adapter = adapter
        rootView!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener , OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { loadMoreData(false) }
            // Resetting position to 1 makes loadMoreData request page 1 and replace the rows.
            override fun onRefresh(refreshLayout: RefreshLayout) { position = 1 ; loadMoreData(true) }
        })
    }

    /**
     * Initial page load. For type 2 and tag 5 the body is
     * {"categoryId":5,"page":1,"channel":"cc27"}; for type 1 the tag goes under "type" instead.
     */
    private fun initData() {
        val json = JSONObject()
        if (type == 1) {
            json.put("type", tag)
        } else {
            json.put("categoryId", tag)
        }
        json.put("page", position)
        json.put("channel", "cc27")

        // Posts the JSON string to the chosen url, and Transformer.switchSchedulers moves the work
        // between threads.
        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getCommentList(url, json.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    // Records the tag while returning it, so the cancel in onHiddenChanged matches
                    // this request.
                    override fun setTag(): String = tag.toString().also { cacheTag = tag.toString() }
                    override fun onError(errorMsg: String?) {
                        // The failure is sent through CommenTag.sendUMMessage with url, body and
                        // message. position stays 1, so the next load-more asks for page 1 again.
                        CommenTag.sendUMMessage(this@RankListFragment.ctx!!, this@RankListFragment.url, json.toString(), errorMsg)
                        Toast.makeText(this@RankListFragment.ctx!!, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                    override fun onSuccess(datas: String?) {
                        val listType = GsonType.genericType<List<ShelfBookData>>()
                        // Parses the body as a list of ShelfBookData using the generic type;
                        // datas!! expects a non-null body.
                        val data:List<ShelfBookData>? = GsonManager.getInstance().gson.fromJson<Any>(datas!!, listType!!) as List<ShelfBookData>?
                        rootView!!.finishLoadMore()
                        // Both a null and an empty list show the "no more data" toast; the rows
                        // are then replaced by an empty list.
                        if(data == null) {
                            Toast.makeText(this@RankListFragment.ctx, "已无最新数据", Toast.LENGTH_SHORT).show()
                        }else if(data.isEmpty()) {
                            Toast.makeText(this@RankListFragment.ctx, "已无最新数据", Toast.LENGTH_SHORT).show()
                        }
                        // This is page 1, so it replaces what a pull-down that overtook it brought.
                        adapter!!.refreshData(data.orEmpty())
                        // The next load-more asks for page 2.
                        position = 2
                    }
                })
    }

    /**
     * refresh tells which gesture asked, so its indicator is the one finished; the page asked
     * for decides whether the rows are replaced (page 1) or appended.
     */
    private fun loadMoreData(refresh: Boolean) {
        // The page is captured now so the callback knows which page it answers, even if a refresh
        // resets position to 1 before this reply arrives.
        val page = position
        val json = JSONObject()
        if (type == 1) {
            json.put("type", tag)
        } else {
            json.put("categoryId", tag)
        }
        json.put("page", page)
        json.put("channel", "cc27")

        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getCommentList(url, json.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun setTag(): String = tag.toString().also { cacheTag = tag.toString() }
                    override fun onError(errorMsg: String?) {
                        // Stop the indicator of the gesture on failure so it does not keep spinning.
                        if (refresh) rootView!!.finishRefresh() else rootView!!.finishLoadMore()
                        // position is unchanged on failure, so the next gesture asks for the same
                        // page again.
                        CommenTag.sendUMMessage(this@RankListFragment.ctx!!, this@RankListFragment.url, json.toString(), errorMsg)
                        Toast.makeText(this@RankListFragment.ctx!!, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                    override fun onSuccess(datas: String?) {
                        val listType = GsonType.genericType<List<ShelfBookData>>()
                        val data:List<ShelfBookData>? = GsonManager.getInstance().gson.fromJson<Any>(datas!!, listType!!) as List<ShelfBookData>?
                        // Page 1 (a pull-to-refresh, or a load-more after page 1 failed): the rows
                        // are replaced and the next load-more asks for page 2.
                        if (refresh) rootView!!.finishRefresh() else rootView!!.finishLoadMore()
                        if(page == 1){
                            adapter!!.refreshData(data.orEmpty())
                            position = 2
                            return
                        }
                        // For pages after 1, null or empty means the end was reached and nothing
                        // is appended.
                        if(data == null) {
                            Toast.makeText(this@RankListFragment.ctx, "已无最新数据", Toast.LENGTH_SHORT).show()
                        }else if(data.isEmpty()) {
                            Toast.makeText(this@RankListFragment.ctx, "已无最新数据", Toast.LENGTH_SHORT).show()
                        }
                        adapter!!.loadMore(data.orEmpty())
                        // Uses page, not position, so an answer for page 3 sets 4 whatever
                        // position became in the meantime.
                        position = page + 1
                    }
                })
    }
}
