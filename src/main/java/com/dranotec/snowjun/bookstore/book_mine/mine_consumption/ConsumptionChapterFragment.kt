/*
 * Shows a paged list of chapter-consumption records for the current user. onActivityCreated sets
 * up the RecyclerView and its adapter, the LoadingView's retry and empty actions, and
 * pull-to-refresh and load-more, then calls initData for the first page. initData posts the user
 * id, the shared page counter and a fixed channel value, and parses the JSON reply into
 * BookConsumptionData. The page field picks what happens next: page 1 replaces the list or shows
 * the empty or error state, and later pages append rows. Every step goes through root with !!, so
 * the layout must be inflated in onCreateView before any of this runs.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.dranotec.snowjun.bookstore.book_data.BookConsumptionData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 章节消费
 */

class ConsumptionChapterFragment : Fragment() {
    /**
     * Copied from the arguments bundle in onCreate; these stay null when there are no arguments or
     * a key is missing.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var adapter: ConsumptionAdapter? = null
    /**
     * Page counter that starts at 1 and is sent with every request. While it is 1 the reply
     * replaces the list; any higher value appends to it.
     */
    private var page:Int = 1
    /**
     * Inflated layout kept from onCreateView; every later view lookup, including those in the
     * request callbacks, is made through it.
     */
    private var root:View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_consumption_one, container, false)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager
        // gives a single vertical column.
        root!!.findViewById<RecyclerView>(R.id.fragment_consumption_list).layoutManager = LinearLayoutManager(context)
        // The adapter starts with no data (null) and is filled later by onRefresh or onLoadMore
        // from the request callback.
        adapter = ConsumptionAdapter(context!!,null)
        root!!.findViewById<RecyclerView>(R.id.fragment_consumption_list).adapter = adapter
        // Retry on the error state starts again from page 1. The empty-state button opens the home
        // screen and closes this activity.
        root!!.findViewById<LoadingView>(R.id.fragment_consumption_loading).setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
            override fun onClikError() {
                page = 1
                initData()
            }

            override fun onClikEmpty() {
                MainActivity.goToMainActivityHome(context!!)
                activity!!.finish()
            }

        })
        // A single listener covers both gestures. Refresh resets the counter to 1, and load more
        // increments it before requesting.
        root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh).setOnRefreshLoadMoreListener(object :
            OnLoadMoreListener,
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves forward before the request is sent, and onError moves it back.
                page++
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }

        })
        // First request, sent while page is still 1, so its reply takes the page-1 branch.
        initData()
    }

    /**
     * Builds a new request body from the current page on every call, so callers must set page
     * before calling. The reply arrives later in onSuccess or onError.
     */
    fun initData(){
        var param = JSONObject()
        param.put("id",CommenTag.getUserData(context!!).id)
        param.put("page",page)
        param.put("channel","cc27")
        // The call goes through Transformer.switchSchedulers before subscribing, and the callbacks
        // below work on views.
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
            .consumptionWithChapter(param.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>(){
                override fun onSuccess(datas: String?) {
                    val listType =
                        object : TypeToken<List<BookConsumptionData>>() {}.type
                    // Gson returns null for an empty or null body, so the branches below check for
                    // null.
                    var list = GsonManager.getInstance().gson.fromJson<List<BookConsumptionData>>(datas,listType)
                    // After scrolling to page 3, a refresh sets page back to 1, so this reply
                    // replaces all rows already shown.
                    if (page == 1){
                        // Ends the pull-to-refresh indicator whether the page has rows or not.
                        if (root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh) != null){
                            root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh).finishRefresh()
                        }
                        // An empty first page shows the empty state with its image, message and
                        // button label, and that button triggers onClikEmpty above.
                        if (list == null || list.isEmpty()) {
                            root!!.findViewById<LoadingView>(R.id.fragment_consumption_loading).loadingEmpty(R.mipmap.icon_consumption_empty,"不看书就浑身难受，快去买本书吧","去书城")
                        }else{
                            // Hiding the overlay reveals the list that was filled underneath it.
                            root!!.findViewById<LoadingView>(R.id.fragment_consumption_loading).visibility = View.GONE
                            adapter!!.onRefresh(list)
                        }
                    }else{
                        // A later page that parses to null (empty body or JSON null) adds nothing.
                        adapter!!.onLoadMore(list ?: emptyList())
                        if (root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh) != null){
                            root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh).finishLoadMore()
                        }
                    }
                }

                // A failure on page 1 leaves the counter at 1 and shows the error state. A failure
                // on a later page ends the load-more indicator and steps the counter back.
                override fun onError(errorMsg: String?) {
                    if (page == 1){
                        if (root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh) != null){
                            root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh).finishRefresh()
                        }
                        // The error state's retry button calls onClikError, which sets page to 1
                        // and calls initData again.
                        root!!.findViewById<LoadingView>(R.id.fragment_consumption_loading).loadingError()
                    }else{
                        if (root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh) != null){
                            root!!.findViewById<SmartRefreshLayout>(R.id.fragment_consumption_refresh).finishLoadMore()
                        }
                        // The failed page is asked for again by the next load-more.
                        page--
                        // param is the request body built in this same initData call, so the
                        // report carries the page that failed. No report is sent while the
                        // activity is finishing or gone.
                        if (activity?.isFinishing == false)CommenTag.sendUMMessage(context!!,"http://books.example/index/index/consume",param.toString(),errorMsg)
                    }
                }

            })
    }

    /**
     * The factory stores both strings in the arguments bundle, which the framework keeps when it
     * re-creates the fragment, and onCreate reads them back from there.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ConsumptionChapterFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ConsumptionChapterFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
