/*
 * Shows the book store home screen. Once the activity is created, it sets up the fading title bar
 * and the loading view's retry, then sends one encrypted request that fills the banner and the
 * weekly, male and female recommendation grids. The parsed StoreBookData is kept in data so that
 * banner clicks can map a position back to a book id. Each group's refresh button sends a second
 * kind of request with that group's page counter, spins its icon until the reply or error arrives,
 * and advances the counter on success. The isRefresh flag and the single animationView are shared
 * by all three groups, so only one refresh runs at a time.
 */
package com.dranotec.snowjun.bookstore.book_store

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

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.norvatix.snowjun.readviewlibrary.utils.AESUtils
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.norvatix.snowjun.readviewlibrary.utils.rxhelper.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_shelf.first_version.ShelfRecyclerAdapter
import com.dranotec.snowjun.bookstore.book_store.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_store.book_warehouse.BookWarehouseActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.FlyBanner
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.dranotec.snowjun.bookstore.book_views.ScrollViewAboutListener

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class BookStoreFragment : Fragment() {

    /**
     * Filled from the arguments bundle that newInstance sets.
     */
    private var param1: String? = null
    private var param2: String? = null
    @BindView(R.id.fragment_book_store_title)                       lateinit var titleGroup : LinearLayout
    @BindView(R.id.fragment_book_store_store)                       lateinit var titleStore : TextView
    @BindView(R.id.fragment_book_store_search)                      lateinit var titleSearch : ImageView
    @BindView(R.id.fragment_book_store_scroll)                      lateinit var scrollView : ScrollViewAboutListener
    @BindView(R.id.fragment_book_store_loading)                     lateinit var loadingView: LoadingView
    /**
     * Last store payload parsed in initData. initBanner and banner clicks read listBanner from it,
     * so it must be set before initBanner runs.
     */
    var data : StoreBookData?=null
    @BindView(R.id.fragment_book_store_banner)                      lateinit var banner : FlyBanner
    @BindView(R.id.fragment_book_store_warehouse)                   lateinit var wareHouser : LinearLayout
    @BindView(R.id.fragment_book_store_ranking)                     lateinit var ranking : LinearLayout
    @BindView(R.id.fragment_book_store_male)                        lateinit var male : LinearLayout
    @BindView(R.id.fragment_book_store_female)                      lateinit var female : LinearLayout
    @BindView(R.id.fragment_book_store_week_recycler)               lateinit var recyclerWeek : RecyclerView
    @BindView(R.id.fragment_book_store_male_recycler)               lateinit var recyclerMale : RecyclerView
    @BindView(R.id.fragment_book_store_female_recycler)             lateinit var recyclerFemale : RecyclerView
    @BindView(R.id.fragment_book_store_week_refresh)                lateinit var refreshWeek : TextView
    @BindView(R.id.fragment_book_store_male_refresh)                lateinit var refreshMale : TextView
    @BindView(R.id.fragment_book_store_female_refresh)              lateinit var refreshFemale : TextView
    @BindView(R.id.fragment_book_store_week_refresh_icon)           lateinit var refreshWeekIcon : ImageView
    @BindView(R.id.fragment_book_store_male_refresh_icon)           lateinit var refreshMaleIcon : ImageView
    @BindView(R.id.fragment_book_store_female_refresh_icon)         lateinit var refreshFemaleIcon : ImageView
    /**
     * The refresh icon that is spinning now. refreshAnimationStart sets it and
     * refreshAnimationCance clears it.
     */
    private var animationView : View? = null
    /**
     * True while a refresh request is in flight. Every refresh click returns early while it is
     * set, whichever group the click belongs to.
     */
    private var isRefresh = false
    private var weekAdapter : ShelfRecyclerAdapter?=null
    private var maleAdapter : ShelfRecyclerAdapter?=null
    private var femaleAdapter : ShelfRecyclerAdapter?=null
    /**
     * Page to request on the next refresh of each group. Each starts at 2 and wraps after its last
     * page, as refreshData shows.
     */
    private var weekPage = 2
    private var malePage = 2
    private var femalePage = 2


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_book_store, container, false)
        // Binds every @BindView field and the @OnClick handler to this view, so those lateinit
        // fields can only be used after this call.
        ButterKnife.bind(this,view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Title fading and the retry listener are set up before the first request, so a failed
        // load can be retried from the loading view.
        initTitle()
        loadingView.setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener{
            override fun onClikEmpty() {

            }
            override fun onClikError() {
                // Retry reruns the whole initial load with the same user id and sex.
                initData()
            }
        })
        initData()
    }

    /**
     * Builds {id, sex} from the stored user and the saved sex, which is 1 when none is saved. It
     * passes the JSON through AESUtils.encryptData with AESUtils.KEY and sends it with
     * bookChapters, using the schedulers chosen by Transformer.switchSchedulers.
     */
    private fun initData(){
        val param = JSONObject()
        param.put("id",CommenTag.getUserData(context!!).id)
        param.put("sex",SharedPreUtils.getInstance(context).getInt(CommenTag.SHAREP_SEX,1))
        val service = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
        val encryptedParam = AESUtils.encryptData(AESUtils.KEY,param.toString())
        service.bookChapters(encryptedParam)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>(){
                override fun onSuccess(datas: String?) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if (context == null) return
                    // Parses the JSON reply into StoreBookData, stores it, hides the loading view
                    // and builds every section. The banner goes first because initBanner reads
                    // this.data.
                    val data = GsonManager.getInstance().gson.fromJson(datas,StoreBookData::class.java)
                    this@BookStoreFragment.data = data
                    loadingView.visibility=View.GONE
                    initBanner()
                    initWeekHotGroup(data!!.listWeek!!)
                    initMaleHotGroup(data.listMale!!)
                    initFemaleHotGroup(data.listFemale!!)
                }
                override fun onError(errorMsg: String?) {
                    if (context == null) return
                    Toast.makeText(context,"${errorMsg}",Toast.LENGTH_SHORT).show()
                    // Switches the loading view to its error state, whose retry callback calls
                    // initData again.
                    loadingView.loadingError()
                }
            })
    }

    private fun initTitle(){
        scrollView.setScrollChangeListener(object : ScrollViewAboutListener.ScrollViewListener{
            override fun onScrollChangeListen(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Only the first 500 pixels of scroll change the title, with alpha = (1000 -
                // scrollY) / 1000. For example, scrollY 300 gives 0.7 and scrollY 500 gives 0.5.
                if (scrollY>oldScrollY){
                    if (scrollY<=500){
                        // While scrolling down, updates stop once alpha is at or below 0.5, which
                        // is the value reached at scrollY 500.
                        if (titleGroup.alpha<=0.5){
                            return
                        }
                        titleGroup.alpha=(1000-scrollY).toFloat()/1000*1f
                    }
                }else if (scrollY<oldScrollY){
                    if (scrollY<=500){
                        // While scrolling up, updates stop once alpha is fully opaque, which
                        // happens at scrollY 0.
                        if (titleGroup.alpha>=1){
                            return
                        }
                        titleGroup.alpha=(1000-scrollY).toFloat()/1000*1f
                    }
                }

            }
        })
    }

    /**
     * Gives the banner the iconUrl of each listBanner entry in order. Because the click position
     * indexes the same list, position 2 opens the book id of listBanner[2].
     */
    private fun initBanner(){
        val list = ArrayList<String>()
        //用书城数据中的图片URL作为轮播图页面数据源
        for (i in 0 until this.data!!.listBanner!!.size){
            list.add(this.data!!.listBanner!![i].iconUrl)
        }
        banner.setImagesUrl(list)
        banner.setOnItemClickListener(object : FlyBanner.OnItemClickListener{
            override fun onItemClick(position: Int) {
                BookDetailActivity.goToBookDetailActivity(context!!,this@BookStoreFragment.data!!.listBanner!![position].id)
            }
        })
    }

    /**
     * Shows the week list in a three-column grid. Nested scrolling is off so that the surrounding
     * ScrollViewAboutListener does the scrolling. The male and female groups below are built the
     * same way.
     */
    private fun initWeekHotGroup(listWeek : List<ShelfBookData>){
        weekAdapter = ShelfRecyclerAdapter(context!!, listWeek,false)
        recyclerWeek.layoutManager = GridLayoutManager(context,3)
        recyclerWeek.adapter=weekAdapter
        recyclerWeek.isNestedScrollingEnabled=false
    }

    private fun initMaleHotGroup(listMale : List<ShelfBookData>){
        maleAdapter = ShelfRecyclerAdapter(context!!, listMale,false)
        recyclerMale.layoutManager = GridLayoutManager(context,3)
        recyclerMale.adapter=maleAdapter
        recyclerMale.isNestedScrollingEnabled=false
    }

    private fun initFemaleHotGroup(listFemale : List<ShelfBookData>){
        femaleAdapter = ShelfRecyclerAdapter(context!!, listFemale,false)
        recyclerFemale.layoutManager = GridLayoutManager(context,3)
        recyclerFemale.isNestedScrollingEnabled=false
        recyclerFemale.adapter=femaleAdapter
    }

    @OnClick(R.id.fragment_book_store_warehouse,R.id.fragment_book_store_ranking,R.id.fragment_book_store_male,R.id.fragment_book_store_female
        ,R.id.fragment_book_store_store,R.id.fragment_book_store_search,R.id.fragment_book_store_week_refresh,R.id.fragment_book_store_male_refresh,R.id.fragment_book_store_female_refresh)
    /**
     * One handler for all nine bound click ids. Warehouse, ranking, male and female open
     * BookWarehouseActivity with index 0 to 3. The store title posts RXBUS_STORE_TO_SHELF with an
     * empty payload. The three refresh buttons are ignored while isRefresh is set.
     */
    protected fun onClik(view : View){
        when(view.id){
            R.id.fragment_book_store_warehouse-> BookWarehouseActivity.goToBookWarehouseActivity(context!!,0)
            R.id.fragment_book_store_ranking-> BookWarehouseActivity.goToBookWarehouseActivity(context!!,1)
            R.id.fragment_book_store_male-> BookWarehouseActivity.goToBookWarehouseActivity(context!!,2)
            R.id.fragment_book_store_female-> BookWarehouseActivity.goToBookWarehouseActivity(context!!,3)
            R.id.fragment_book_store_store-> RxBus.getInstance().post(CommenTag.RXBUS_STORE_TO_SHELF,"")
            R.id.fragment_book_store_search-> SearchActivity.goToSearchActivity(context!!)
            R.id.fragment_book_store_week_refresh->{
                if(isRefresh)
                    return
                refreshAnimationStart(refreshWeekIcon)
                // The week group's request type depends on the saved sex: sex 1, which is also the
                // default, sends type 3, and sex 2 sends type 4.
                when(SharedPreUtils.getInstance(context).getInt(CommenTag.SHAREP_SEX,1)){
                    1->refreshData(3)
                    2->refreshData(4)
                }

            }
            R.id.fragment_book_store_male_refresh->{
                if(isRefresh)
                    return
                refreshAnimationStart(refreshMaleIcon)
                refreshData(1)
            }
            R.id.fragment_book_store_female_refresh->{
                if(isRefresh)
                    return
                refreshAnimationStart(refreshFemaleIcon)
                refreshData(2)
            }
        }
    }

    /**
     * Type 1 is male, 2 is female, 3 is week for sex 1 and 4 is week for sex 2, and types 3 and 4
     * share weekPage. The encrypted {id, type, page} goes to bookRecommend, and the reply, a JSON
     * list, replaces the items of the matching adapter.
     */
    private fun refreshData(type : Int){
        val param = JSONObject()
        param.put("id",CommenTag.getUserData(context!!).id)
        when(type){
            1->{
                param.put("type",1)
                param.put("page", malePage)
            }
            2->{
                param.put("type",2)
                param.put("page", femalePage)
            }
            3->{
                param.put("type",3)
                param.put("page", weekPage)
            }
            4->{
                param.put("type",4)
                param.put("page", weekPage)
            }
        }
        val service = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
        val encryptedParam = AESUtils.encryptData(AESUtils.KEY,param.toString())
        service.bookRecommend(encryptedParam)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>(){
                override fun onSuccess(datas: String?) {
                    // ShelfBookListTypeToken supplies the generic List<ShelfBookData> type that
                    // Gson needs. The animation stops before the null check, so a null result
                    // still ends the refresh.
                    val value : List<ShelfBookData> = GsonManager.getInstance().gson.fromJson(datas!!,ShelfBookListTypeToken().type)
                    refreshAnimationCance()
                    if (value == null){
                        return
                    }
                    when(type){
                        1->{
                            maleAdapter!!.refreshList(value)
                            // Male and female pages cycle 2, 3, 1, 2 and so on, because the
                            // counter wraps to 1 after page 3.
                            malePage++
                            if (malePage>3){
                                malePage=1
                            }
                        }
                        2->{
                            femaleAdapter!!.refreshList(value)
                            femalePage++
                            if (femalePage>3){
                                femalePage=1
                            }
                        }
                        3->{
                            weekAdapter!!.refreshList(value)
                            // Type 3 wraps after page 3, like male and female.
                            weekPage++
                            if (weekPage>3){
                                weekPage=1
                            }
                        }
                        4->{
                            weekAdapter!!.refreshList(value)
                            // Type 4 allows one more page, so weekPage goes 2, 3, 4, 1.
                            weekPage++
                            if (weekPage>4){
                                weekPage=1
                            }
                        }
                    }
                }
                override fun onError(errorMsg: String?) {
                    // Stops the spinner before the context check, so isRefresh is cleared even
                    // when the fragment is detached.
                    refreshAnimationCance()
                    if (context == null) return
                    Toast.makeText(context,"${errorMsg}", Toast.LENGTH_SHORT).show()

                }
            })
    }

    /**
     * Marks a refresh as running and remembers the icon, so refreshAnimationCance can stop the
     * same view. The linear interpolator keeps the rotation at a constant speed.
     */
    private fun refreshAnimationStart(view : View){
        isRefresh =true
        animationView = view
        val animation = AnimationUtils.loadAnimation(context,R.anim.anim_refresh_rotate)
        animation.interpolator = LinearInterpolator()
        animationView!!.startAnimation(animation)
    }

    /**
     * Clears isRefresh first, then stops the remembered icon. A second call finds animationView
     * null and returns.
     */
    private fun refreshAnimationCance(){
        isRefresh = false
        if (animationView==null){
            return
        }
        animationView!!.clearAnimation()
        animationView=null
    }

    /**
     * newInstance stores both strings in the arguments bundle, which onCreate reads back into
     * param1 and param2.
     */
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
}

/**
 * Bundle keys shared by newInstance and onCreate.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
