/*
 * Builds the store front page. When the activity is created, it wires the title fade, the
 * loading-view retry and the click targets, then makes one request that returns the banner and the
 * weekly, male and female lists. A successful reply hides the loading view and fills the banner
 * and three 3-column grids. Any missing list, or a detached fragment, shows the loading error
 * instead. Each section's refresh button asks bookRecommend for that section's next page and swaps
 * the grid's contents. isRefresh and animationView are shared so only one refresh runs at a time,
 * and its spinning icon is stopped in either callback. The other clicks open activities or post on
 * RxBus.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_shelf.first_version.ShelfRecyclerAdapter
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_rank.BookRankActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_stack.BookStackActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.BookWarehouseActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.FlyBanner
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.dranotec.snowjun.bookstore.book_views.ScrollViewAboutListener

import org.json.JSONObject

/**
 * These are the keys under which newInstance stores its two strings; onCreate reads them back from
 * arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BookStoreFragment : Fragment(),View.OnClickListener {
    /**
     * This holds the last parsed store reply. initBanner and the banner click handler read it, so
     * it must be set before initBanner runs.
     */
    var data:StoreBookData? = null
    var rootView:View?= null
    private var param1: String? = null
    private var param2: String? = null
    private var mContext : Context ?= null
    /**
     * These hold the next page to request for each section. They start at 2, and each successful
     * refresh advances them, wrapping from 3 back to 1, so requests go 2, 3, 1, 2 and so on.
     */
    private var  weekPage = 2
    private var  malePage = 2
    private var  femalePage = 2
    /**
     * This is true from refreshAnimationStart until refreshAnimationCance. While it is set, taps
     * on any of the three refresh buttons are ignored.
     */
    private var isRefresh = false
    /**
     * This is the refresh icon that is currently spinning, kept so the cancel step can stop that
     * exact view.
     */
    private var animationView : View ?= null
    private var  weekAdapter : ShelfRecyclerAdapter ?= null
    private var  maleAdapter : ShelfRecyclerAdapter ?= null
    private var  femaleAdapter : ShelfRecyclerAdapter? = null
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BookStoreFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This is kept from onAttach so the error path can check it for null before it reports the
        // error and shows a toast.
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_book_store, container, false)
        return rootView
    }

    /**
     * This runs after onCreateView, so rootView is already set. The listeners are wired before
     * initData so the retry and click targets work as soon as the request starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initTitle()
        rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
            override fun onClikError() {
                // The retry button on the error state simply reruns the whole initial request.
                initData()
            }

            override fun onClikEmpty() {

            }

        })
        rootView!!.findViewById<ImageView>(R.id.fragment_book_store_search).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_store_store).setOnClickListener(this)
        rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_warehouse).setOnClickListener(this)
        rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_ranking).setOnClickListener(this)
        rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_male).setOnClickListener(this)
        rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_female).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_store_week_refresh).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_store_male_refresh).setOnClickListener(this)
        rootView!!.findViewById<TextView>(R.id.fragment_book_store_female_refresh).setOnClickListener(this)
        initData()
    }

    private fun initData(){
        var likes = CommenTag.getBookTypes(context!!)
        // With no stored preferences, likes becomes the JSON text {"type_one":0,"type_two":0}. It
        // is put as a string, so the request carries it as quoted text, not as a nested object.
        if(likes.isEmpty()){
            val jsonObject = JSONObject()
            jsonObject.put("type_one",0)
            jsonObject.put("type_two",0)
            likes = jsonObject.toString()
        }
        val param = JSONObject()
        param.put("id",CommenTag.getUserData(context!!).id)
        // The sex value defaults to 1 when none has been stored.
        param.put("sex",SharedPreUtils.getInstance(context).getInt(CommenTag.SHAREP_SEX,1))
        param.put("channel","cc27")
        param.put("likes",likes)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .bookChapters(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object: RxObserver<String>(){
                    override fun onSuccess(datas: String?) {
                        data = GsonManager.getInstance().gson.fromJson(datas,StoreBookData::class.java)
                        // Each of the four lists must be present. The first null one shows the
                        // loading error and stops, so the page is never partly built.
                        if(data!!.listBanner == null){
                            rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).loadingError()
                            return
                        }
                        if(data!!.listWeek == null){
                            rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).loadingError()
                            return
                        }
                        if(data!!.listMale == null){
                            rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).loadingError()
                            return
                        }
                        if(data!!.listFemale == null){
                            rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).loadingError()
                            return
                        }
                        // The grid builders call context!!, so a fragment detached while the
                        // request ran shows the error state instead.
                        if(context == null) {
                            rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).loadingError()
                            return
                        }
                        rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).visibility = View.GONE
                        initBanner()
                        initWeekHotGroup(data!!.listWeek!!)
                        initMaleHotGroup(data!!.listMale!!)
                        initFemaleHotGroup(data!!.listFemale!!)
                    }

                    // The error state is shown even when detached. Reporting and the toast need
                    // mContext, so they are skipped if it is null.
                    override fun onError(errorMsg: String?) {
                        rootView!!.findViewById<LoadingView>(R.id.fragment_book_store_loading).loadingError()
                        if(mContext == null) return
                        CommenTag.sendUMMessage(mContext!!,"http://books.example/index/index/bookshopinfo",param.toString(),errorMsg)
                        Toast.makeText(mContext,errorMsg.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun initTitle(){
        // The title alpha follows (1000 - t) / 1000, but only while t ≤ 500. For example, t = 300
        // gives 0.7 and t = 500 gives 0.5. Scrolling down stops adjusting it once alpha is at or
        // below 0.5, and scrolling up stops once it reaches 1.
        rootView!!.findViewById<ScrollViewAboutListener>(R.id.fragment_book_store_scroll).setScrollChangeListener(object : ScrollViewAboutListener.ScrollViewListener{
            override fun onScrollChangeListen(l: Int, t: Int, oldl: Int, oldt: Int) {
                if(t > oldt){
                    if (t > 500) return
                    if (rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_title).alpha <= 0.5)
                        return
                    rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_title).alpha = (1000 - t).toFloat() / 1000 * 1f
                }else if(t < oldt){
                    if (t > 500) return
                    if (rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_title).alpha >= 1f)
                        return
                    rootView!!.findViewById<LinearLayout>(R.id.fragment_book_store_title).alpha = (1000 - t).toFloat() / 1000 * 1f
                }
            }
        })
    }

    private fun initBanner(){
        // URLs are added in listBanner order, so the click position from the banner indexes
        // straight back into listBanner to find the book id.
        val list = ArrayList<String>()
        for(i in 0 until data!!.listBanner!!.size){
            list.add(data!!.listBanner!![i].iconUrl)
        }
        rootView!!.findViewById<FlyBanner>(R.id.fragment_book_store_banner).setImagesUrl(list)
        rootView!!.findViewById<FlyBanner>(R.id.fragment_book_store_banner).setOnItemClickListener(object : FlyBanner.OnItemClickListener{
            override fun onItemClick(position: Int) {
                BookDetailActivity.goToBookDetailActivity(context!!,data!!.listBanner!![position].id)
            }

        })
    }

    private fun initWeekHotGroup(listWeek: List<ShelfBookData>){
        // Each section uses a 3-column grid. Nested scrolling is disabled so the grid moves with
        // the page's scroll view rather than scrolling on its own.
        weekAdapter = ShelfRecyclerAdapter(context!!,listWeek,false)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_week_recycler).layoutManager = GridLayoutManager(getContext(),3)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_week_recycler).adapter = weekAdapter
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_week_recycler).isNestedScrollingEnabled = false
    }

    private fun initMaleHotGroup(listMale: List<ShelfBookData>){
        maleAdapter = ShelfRecyclerAdapter(context!!,listMale,false)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_male_recycler).layoutManager = GridLayoutManager(getContext(),3)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_male_recycler).adapter = maleAdapter
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_male_recycler).isNestedScrollingEnabled = false
    }

    private fun initFemaleHotGroup(listFemale: List<ShelfBookData>){
        femaleAdapter = ShelfRecyclerAdapter(context!!,listFemale,false)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_female_recycler).layoutManager = GridLayoutManager(getContext(),3)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_female_recycler).isNestedScrollingEnabled = false
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_store_female_recycler).adapter = femaleAdapter
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.fragment_book_store_search ->{
                SearchActivity.goToSearchActivity(context!!)
            }
            R.id.fragment_book_store_store -> {
                RxBus.getInstance().post(CommenTag.RXBUS_STORE_TO_SHELF,"")
            }
            R.id.fragment_book_store_warehouse ->{
                BookStackActivity.goToBookStarkActivity(context!!)
            }
            R.id.fragment_book_store_ranking ->{
                BookRankActivity.goToBookRankActivity(context!!)
            }
            // The male and female entries open the same warehouse screen with types 2 and 3.
            R.id.fragment_book_store_male ->{
                BookWarehouseActivity.goToBookWarehouseActivity(context!!,2)
            }
            R.id.fragment_book_store_female ->{
                BookWarehouseActivity.goToBookWarehouseActivity(context!!,3)
            }
            /** **********************************************************************************
             *     刷新的处理
             *     section: refresh
             * **********************************************************************************/
            R.id.fragment_book_store_week_refresh ->{
                // The sections map to request types as follows: week to 5, male to 1, female to 2.
                // The isRefresh guard blocks a second refresh in any section until the current one
                // ends.
                if(isRefresh) return
                refreshAnimationStart(rootView!!.findViewById<ImageView>(R.id.fragment_book_store_week_refresh_icon))
                refreshData(5)
            }
            R.id.fragment_book_store_male_refresh ->{
                if(isRefresh) return
                refreshAnimationStart(rootView!!.findViewById<ImageView>(R.id.fragment_book_store_male_refresh_icon))
                refreshData(1)
            }
            R.id.fragment_book_store_female_refresh ->{
                if(isRefresh) return
                refreshAnimationStart(rootView!!.findViewById<ImageView>(R.id.fragment_book_store_female_refresh_icon))
                refreshData(2)
            }
            //section end
        }
    }

    /**
     * The type chooses the request's "type" and which page counter is sent. Types 3, 4 and 5 all
     * use weekPage and weekAdapter, and only type 5 adds likes. For example, the first male
     * refresh sends type 1 with page 2, and on success malePage becomes 3.
     */
    private fun refreshData(type : Int){
        val param = JSONObject()
        param.put("id",CommenTag.getUserData(context!!).id)
        param.put("channel","cc27")
        when(type){
            1 ->{
                param.put("type",1)
                param.put("page",malePage)
            }
            2 ->{
                param.put("type",2)
                param.put("page",femalePage)
            }
            3 ->{
                param.put("type",3)
                param.put("page",weekPage)
            }
            4 ->{
                param.put("type",4)
                param.put("page",weekPage)
            }
            5 ->{
                var likes = CommenTag.getBookTypes(context!!)
                if(likes.isEmpty()){
                    val jsonObject = JSONObject()
                    jsonObject.put("type_one",0)
                    jsonObject.put("type_two",0)
                    likes = jsonObject.toString()
                }
                param.put("type",5)
                param.put("page",weekPage)
                param.put("likes",likes)
            }
        }
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .bookRecommend(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>(){
                    override fun onSuccess(datas: String?) {
                        // The animation is cancelled before the null check, so the spinner and
                        // isRefresh are reset even when nothing usable comes back.
                        val list =  GsonManager.getInstance().gson.fromJson<Any>(datas!!,ShelfBookListTypeToken().type) as List<ShelfBookData>
                        refreshAnimationCance()
                        if(list == null) return
                        when(type){
                            1 ->{
                                maleAdapter!!.refreshList(list)
                                // The counter advances only on success. From 3, it goes to 4 and
                                // then wraps to 1, so a failed request retries the same page.
                                malePage ++
                                if(malePage > 3) malePage = 1
                            }
                            2 ->{
                                femaleAdapter!!.refreshList(list)
                                femalePage ++
                                if(femalePage > 3) femalePage = 1
                            }
                            3 ->{
                                weekAdapter!!.refreshList(list)
                                weekPage ++
                                if(weekPage > 3) weekPage = 1
                            }
                            4 ->{
                                weekAdapter!!.refreshList(list)
                                weekPage ++
                                if(weekPage > 3) weekPage = 1
                            }
                            5 ->{
                                weekAdapter!!.refreshList(list)
                                weekPage ++
                                if(weekPage > 3) weekPage = 1
                            }
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        // This stops the spinner and clears isRefresh first, so the button can be
                        // tapped again after the error toast.
                        refreshAnimationCance()
                        Toast.makeText(context,errorMsg.toString(), Toast.LENGTH_SHORT).show()
                        CommenTag.sendUMMessage(context!!,"http://books.example/index/home/change",param.toString(),errorMsg)
                    }
                })
    }

    private fun refreshAnimationStart(view : View){
        // isRefresh is set before the request starts, which is what makes the guard in onClick
        // hold for the whole round trip.
        isRefresh = true
        animationView = view
        val animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_refresh_rotate)!!
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        animation.interpolator = LinearInterpolator()
        animationView!!.startAnimation(animation)
    }

    private fun refreshAnimationCance(){
        // isRefresh is cleared even when no view is stored, so the refresh buttons are never left
        // locked.
        isRefresh = false
        if(animationView == null) return
        animationView!!.clearAnimation()
        animationView = null
    }

}
