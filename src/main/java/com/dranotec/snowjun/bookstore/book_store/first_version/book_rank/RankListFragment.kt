/*
 * Shows one ranked book list, fetched page by page through BookService.getBookRankList with a JSON
 * body of type, page and channel. init loads the first page and builds the RecyclerView, adapter
 * and pull-to-refresh/load-more listener; loadMoreData then serves both gestures, using position
 * both as the next page number and as a marker of which gesture is running. Every request's setTag
 * stores its tag in cacheTag, so hiding the fragment can cancel it. position is shared by all
 * calls: each success increments it and a refresh resets it to 1.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_rank

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.WarehouseAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

import org.json.JSONObject

/**
 * tag selects the rank list (sent as "type") and, as a string, also names the in-flight request so
 * it can be cancelled. It travels in the arguments, so a fragment the system re-creates through
 * the no-argument constructor keeps its rank.
 */
class RankListFragment() : Fragment() {

    /**
     * Zero until onActivityCreated reads it back from the arguments.
     */
    private var tag = 0

    constructor(tag: Int) : this() {
        arguments = Bundle().apply { putInt("tag", tag) }
    }

    private var rootView: SmartRefreshLayout? = null
    val TAG = RankListFragment::class.java.simpleName
    /**
     * One-based page to request next. Example: the first load asks for page 1 and leaves 2; a
     * load-more asks for 2 and leaves 3; a refresh sets it back to 1.
     */
    private var position: Int = 1
    private var adapter: WarehouseAdapter? = null
    /**
     * Empty until the first request's setTag runs.
     */
    private var cacheTag = ""
    private var ctx: Context? = null

    /**
     * Holds only what init fetched; pages loaded later by loadMoreData are kept in the adapter,
     * not here.
     */
    private var list: List<ShelfBookData> = ArrayList()

    /**
     * Either onAttach overload can set ctx; this one ignores a null context.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context != null) {
            this@RankListFragment.ctx = context
        }
    }


    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        this@RankListFragment.ctx = activity as Context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_rank_list,container,false) as SmartRefreshLayout
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each new view starts again at page 1 of the rank stored by the constructor.
        tag = arguments.getInt("tag")
        position = 1
        init()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            // Refetches only if the first load produced nothing, so an already filled tab is
            // reused as it is.
            if (list.isEmpty()){
                position = 1
                init()
            }
        }else {
            // Cancels the request named by the last tag and stops any spinner, so neither keeps
            // running while the tab is hidden.
            RxHttpUtils.cancel(cacheTag)
            rootView!!.finishRefresh()
            rootView!!.finishLoadMore()
        }
    }


    /**
     * First load: on success it builds the list and listeners; on error it only reports and shows
     * a toast.
     */
    private fun init(){
        val param = JSONObject()
        param.put("type",tag)
        param.put("page",position)
        param.put("channel","cc27")

        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getBookRankList(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>(){
                    // Request tag, remembered so the request can be cancelled when the fragment is hidden
                    override fun setTag(): String {
                        cacheTag = tag.toString()
                        return tag.toString()
                    }

                    override fun onError(errorMsg: String?) {
                        CommenTag.sendUMMessage(ctx!!,"http://api.rank.example/index/rank/getranklist",param.toString(),errorMsg)
                        Toast.makeText(ctx!!,errorMsg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(datas: String?) {
                        val type = object : TypeToken<List<ShelfBookData>>() {}.type
                        // Kept so that showing this tab again does not refetch it; a body that
                        // parses to null counts as an empty page.
                        list = GsonManager.getInstance().gson.fromJson<Any>(datas!!, type) as List<ShelfBookData>? ?: ArrayList()
                        // A new adapter and listener are created on every call, replacing any from
                        // an earlier load.
                        initRecycler(list)
                        position ++
                    }
                })
    }

    private fun initRecycler(list: List<ShelfBookData>){
        rootView!!.findViewById<RecyclerView>(R.id.fr_rank_recycler).layoutManager = LinearLayoutManager(ctx)
        adapter = WarehouseAdapter(ctx!!,list,1)
        rootView!!.findViewById<RecyclerView>(R.id.fr_rank_recycler).adapter = adapter

        // Both gestures go to loadMoreData; refresh first resets position so that it takes the
        // replace branch.
        class refreshListener : OnLoadMoreListener, OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMoreData()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                position = 1
                loadMoreData()
            }

        }

        rootView!!.setOnRefreshLoadMoreListener(refreshListener())
    }

    /**
     * Page 1 replaces the adapter's data (refresh), while any later page is appended (load-more).
     */
    private fun loadMoreData(){
        val param = JSONObject()
        param.put("type",tag)
        param.put("page",position)
        param.put("channel","cc27")
        RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
                .getBookRankList(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>(){
                    override fun setTag(): String {
                        cacheTag = tag.toString()
                        return tag.toString()
                    }

                    override fun onError(errorMsg: String?) {
                        CommenTag.sendUMMessage(ctx!!,"http://api.rank.example/index/rank/getranklist",param.toString(),errorMsg)
                        // position has not moved yet on failure, so it still tells which spinner
                        // to stop.
                        if (position == 1) rootView!!.finishRefresh() else rootView!!.finishLoadMore()
                        Toast.makeText(ctx!!,errorMsg,Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(datas: String?) {
                        val type = object : TypeToken<List<ShelfBookData>>() {}.type
                        val list: List<ShelfBookData>? = GsonManager.getInstance().gson.fromJson<Any>(datas!!, type) as List<ShelfBookData>?
                        if (position == 1){
                            rootView!!.finishRefresh()
                            adapter!!.refreshData(list ?: ArrayList())
                            // A refresh to page 1 leaves position at 2, ready for the next
                            // load-more.
                            position++
                        }else{
                            rootView!!.finishLoadMore()
                            // A null or empty page shows a toast but still appends an empty list
                            // and advances position. For example, an empty page 3 leaves position
                            // at 4.
                            if (list == null){
                                Toast.makeText(ctx, "已无最新数据", Toast.LENGTH_SHORT).show()
                            }else
                                if (list.isEmpty()){
                                    Toast.makeText(ctx,"已无最新数据",Toast.LENGTH_SHORT).show()
                                }
                            adapter!!.loadMoreData(list ?: ArrayList())
                            position++
                        }
                    }
                })
    }

}
