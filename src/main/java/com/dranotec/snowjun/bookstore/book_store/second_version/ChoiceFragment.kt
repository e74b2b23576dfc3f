/*
 * Shows a book store choice page: a list built from a main store request, with recommendation rows
 * that can be swapped one at a time and a content list that grows page by page. Each onStart sends
 * the main request, and its answer goes to init, which rebuilds the adapter from the answer's
 * title data and content list and wires the refresh, load-more and scroll listeners. loadRefresh
 * replaces one recommendation list inside the shared titles object and hands it back to the
 * adapter, while loadMore appends the next page and advances pageNum. Vertical scroll offsets go
 * to the parent fragment through OnFragmentInteractionListener, so this fragment must sit inside a
 * parent that implements it.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookListData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookMainData
import com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter.ChoiceAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

/**
 * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads them
 * back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * The parent fragment must implement the
 * [ChoiceFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [ChoiceFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ChoiceFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set in onAttach from the parent fragment and cleared in onDetach; the scroll listener in
     * init reads it on each scroll.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Context saved in onAttach; the request and adapter code dereference it with !!, so they rely
     * on the fragment being attached.
     */
    private var ctx: Context? = null
    /**
     * Inflated view; init looks up the list and the refresh layout in it, so init must only run
     * after onCreateView.
     */
    private var rootView: View? = null

    /**
     * Recommendation data from the main answer; loadRefresh changes one list in it and passes the
     * same object to the adapter again.
     */
    private var titles:StoreBookData? = null
    private var adapter:ChoiceAdapter? = null
    /**
     * Kept across starts: init clears it before filling it from a new main answer, so rows from an
     * earlier start are not kept.
     */
    private val contentListData:MutableList<StoreBookListData> = arrayListOf()
    /**
     * Next page for loadMore. The main answer's content list fills the list first, so the first
     * load-more asks for page 2, and init sets it back to 2 with each new main answer.
     */
    private var pageNum = 2//加载第二页

    /**
     * Checks the parent fragment rather than the activity, and throws when the parent lacks the
     * listener interface, so a wrong setup fails on attach instead of on the first scroll.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        ctx = context
        if (parentFragment !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        } else {
            listener = parentFragment as BookStoreFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Only inflates the layout; the list is filled later, in init, when the main request returns.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_choice, container, false)

       return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Runs on every start, so coming back to the page sends the main request again and rebuilds
     * the list from its answer.
     */
    override fun onStart() {
        super.onStart()
        //获取简介数据
        initData()
    }
    /**
     * 数据请求
     * */

    private fun initData(){
        // An empty saved value is replaced by a JSON object whose two type fields are 0, so the
        // request always carries a likes value; loadRefresh repeats this for type 5.
        var likes = CommenTag.getBookTypes(ctx!!)
        if(likes.length == 0){//没有记录
            val  obj = JSONObject()
            obj.put("type_one", 0)
            obj.put("type_two", 0)
            likes = obj.toString()
        }
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(ctx!!).id)
        // A stored -1 is sent as sex 1; any other stored value is sent as it stands.
        if(CommenTag.getCheckSex(ctx!!) == -1){
            param.put("sex", 1)
        }else{
            param.put("sex", CommenTag.getCheckSex(ctx!!))
        }
        param.put("channel", "cc27")
        param.put("likes", likes)
        // The whole parameter object goes out as a single JSON string.
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getBookStoreMain(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {

                    override fun onSuccess(datas: String?) {
                        val data = GsonManager.getInstance().getGson().fromJson(datas, StoreBookMainData::class.java)
                        // An empty answer parses to null and leaves the page as it is.
                        if (data != null) init(data)
                    }

                    // Returns early when no context is held; otherwise it logs the request
                    // parameters with the error and shows the error as a toast.
                    override fun onError(errorMsg: String?) {
                        if(ctx == null) return
                        CommenTag.sendUMMessage(ctx!!, "http://api.example/index/home/index", param.toString(), errorMsg)
                        Toast.makeText(ctx, ""+errorMsg, Toast.LENGTH_SHORT).show()
                    }
                })
    }


    /**
     * 加载View layout
     * */
    private fun init(data:StoreBookMainData){
        // Builds a new adapter on each call instead of updating the old one, so each main answer
        // starts a fresh list.
        titles = data.titleData
        contentListData.clear()
        pageNum = 2
        // The main answer must carry a content list; a null one throws here.
        contentListData.addAll(data.contentList!!)
        adapter = ChoiceAdapter(ctx!!, titles!!, contentListData)
        //配置布局
        rootView!!.findViewById<RecyclerView>(R.id.fragment_choice_recycle).layoutManager = LinearLayoutManager(ctx)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_choice_recycle).adapter = adapter
        //推荐栏加载更多
        adapter!!.titlesRefreshClikListen = object:ChoiceAdapter.RefreshClikListen{
            // The three row buttons map to request types: the weekly row sends 5, the male row 1,
            // the female row 2.
            override fun onWeekRefreshClik() {
                loadRefresh(5)
            }

            override fun onMaleRefreshClik() {
                //换一批
                loadRefresh(1)
            }

            override fun onFemaleRefreshClik() {
                loadRefresh(2)
            }
        }

        // One refresh layout serves both gestures, and only load-more fetches data.
        val refresh = rootView!!.findViewById<SmartRefreshLayout>(R.id.fragment_choice_refresh)

        //添加加载更多监听
        refresh.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore(refreshLayout)
            }

            // Pull-to-refresh only closes its indicator; no new data is requested.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh()
            }

        })

        //添加滑动监听器:
        val recycler = rootView!!.findViewById<RecyclerView>(R.id.fragment_choice_recycle)
        // init runs on every start: the listener of an earlier start goes, so each scroll is
        // passed on once.
        recycler.clearOnScrollListeners()
        recycler.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is the vertical change since the last callback and is passed on unchanged;
                // the listener is dereferenced with !!, so it must still be set while the list
                // scrolls.
                listener!!.onFragmentInteraction(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
    }

    /**
     * Requests a new batch for one recommendation row. Types 1 to 4 send only their number, type 5
     * also sends likes, and any other number sends no type at all.
     */
    private fun loadRefresh(type:Int){
        val param: JSONObject = JSONObject()
        param.put("id", CommenTag.getUserData(ctx!!).id)
        param.put("channel", "cc27")
        //加载数据
        when(type){
            1 -> {
                param.put("type", 1)
            }
            2 -> {
                param.put("type", 2)
            }
            3 -> {
                param.put("type", 3)
            }
            4 -> {
                param.put("type", 4)
            }
            5 -> {
                var likes = CommenTag.getBookTypes(ctx!!)
                if(likes.length == 0){//没有记录
                    val  obj = JSONObject()
                    obj.put("type_one", 0)
                    obj.put("type_two", 0)
                    likes = obj.toString()
                }
                param.put("type", 5)
                param.put("likes", likes)
            }
        }
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).bookRecommend(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {

                    override fun onSuccess(datas: String?) {
                        // TypeToken keeps the generic element type, so Gson builds ShelfBookData
                        // items rather than plain maps.
                        val listType = object :TypeToken<List<ShelfBookData>>(){}.type
                        val list = GsonManager.getInstance().getGson().fromJson<Any>(datas!!, listType) as List<ShelfBookData>?
                        list?.let {
                            // Only types 1, 2 and 5 change titles; for 3 and 4 the list is parsed
                            // and dropped, and the adapter gets titles unchanged.
                            when(type){
                                1 -> {
                                    titles!!.listMale = it
                                }
                                2 -> {
                                    titles!!.listFemale = it
                                }
                                3 -> {
                                }
                                4 -> {
                                }
                                5 -> {
                                    titles!!.listWeek = it
                                }
                            }
                        }
                        // The adapter gets the whole titles object again, with only the list for
                        // this type replaced (none after an empty answer), which ends the refresh.
                        adapter!!.setTitlesData(titles!!)
                    }

                    // On failure the adapter still gets titles back, unchanged, and the error is
                    // shown and logged with the request parameters.
                    override fun onError(errorMsg: String?) {
                        adapter!!.setTitlesData(titles!!)
                        Toast.makeText(ctx, ""+errorMsg, Toast.LENGTH_SHORT).show()
                        CommenTag.sendUMMessage(ctx!!, "http://api.example/index/home/change", param.toString(), errorMsg)
                    }
                })
    }

    /**
     * 加载更多数据监听
     * */
    private fun loadMore(refreshLayout: RefreshLayout){
        // Asks for page pageNum and appends the answer through adapter.loadMore.
        val param: JSONObject = JSONObject()
        param.put("id", CommenTag.getUserData(ctx!!).id)
        param.put("channel", "cc27")
        param.put("page", pageNum)

        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getBookStoreHot(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {

                    override fun onSuccess(datas: String?) {
                        // The load-more indicator closes first, so it stops even when parsing
                        // yields nothing.
                        refreshLayout.finishLoadMore()
                        val listType = object :TypeToken<List<StoreBookListData>>(){}.type
                        val list = GsonManager.getInstance().getGson().fromJson<Any>(datas!!, listType) as List<StoreBookListData>?
                        list?.let {
                            // pageNum rises only after a non-null list: after two successful loads
                            // it is 4, while a null answer leaves it as it is, so the next
                            // load-more asks for the same page again.
                            adapter!!.loadMore(it)
                            //页数加一
                            pageNum++
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        refreshLayout.finishLoadMore()
                        Toast.makeText(ctx, ""+errorMsg, Toast.LENGTH_SHORT).show()
                        CommenTag.sendUMMessage(ctx!!, "http://api.example/index/home/populChange", param.toString(), errorMsg)
                    }
                })
    }

    /**
     * Drops the parent reference, so this fragment holds no parent after it leaves.
     */
    override fun onDetach() {
        super.onDetach()
        if(listener != null){
            listener = null
        }
    }


    /**
     * This interface must be implemented by the parent fragment of this
     * fragment to receive the scroll offset of the list.
     */
    interface OnFragmentInteractionListener {
        /**
         * space is the dy of one onScrolled call, positive when the list scrolls toward its end.
         */
        fun onFragmentInteraction(space: Int)
    }

    companion object {

        /**
         * Builds the fragment with both strings in its arguments, which onCreate reads after
         * creation.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ChoiceFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
