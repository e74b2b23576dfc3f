/*
 * Shows a paged, pull-to-refresh list of books for one of four lists chosen by an Intent extra.
 * getIntentBundle binds the views and picks the title, row type and endpoint. init wires the title
 * bar and the retry button, and initData fetches the first page and builds the adapter. Every
 * request sends the user id and page number as AES-encrypted JSON and parses a JSON array of
 * ShelfBookData. The position field holds the next page to ask for, and both loaders read and
 * advance it.
 */
package com.dranotec.snowjun.bookstore.book_store.book_warehouse

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.AESUtils
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.rxhelper.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject
import java.lang.reflect.Type

class BookWarehouseActivity:BaseActivity(){

	private val TAG = BookWarehouseActivity::class.java.simpleName
	private var adapter: WarehouseAdapter? = null
	/**
	 * Endpoint chosen in getIntentBundle; it stays empty if the extra is not one of 0 to 3.
	 */
	private var url = ""
	/**
	 * Row type handed to WarehouseAdapter: 1 for the ranking list, 0 for the others.
	 */
	private var type = 0
	/**
	 * Next page to request. It starts at 1, rises by one after each successful load and is reset
	 * to 1 by pull-down; e.g. after the first page and two load-mores it is 4.
	 */
	private var position = 1

	companion object {
		const val BOOK_COMMENT_TIP = "book_comment_tip"
		/**
		 * The type goes into the extra read by getIntentBundle, where 0 to 3 select warehouse,
		 * ranking, male and female lists.
		 */
		fun goToBookWarehouseActivity(ctx:Context,type:Int){
			var intent = Intent(ctx,BookWarehouseActivity::class.java)
			intent.putExtra(BOOK_COMMENT_TIP,type)
			ctx.startActivity(intent)
		}

	}

	@BindView(R.id.activity_book_warehouse_title)
	lateinit var title:CommenTitleView

	@BindView(R.id.activity_book_warehouse_recyclerView)
	lateinit var recyclerView:RecyclerView

	@BindView(R.id.activity_book_warehouse_recycler)
	lateinit var smartRefreshLayout:SmartRefreshLayout

	@BindView(R.id.activity_book_warehouse_loading)
	lateinit var loadingView:LoadingView

	override fun setRootView(): Int = R.layout.activity_book_warehouse

	override fun onDestorys() {
	}

	override fun onPauses() {}

	override fun onResumes() {}

	override fun init() {
		title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
			override fun onLeftIconClik() {
				finish()
			}

			override fun onRightHomeClik() {
				MainActivity.goToMainActivityHome(this@BookWarehouseActivity)
				finish()
			}

			override fun onRightSearchClik() {
				SearchActivity.goToSearchActivity(this@BookWarehouseActivity)
			}
		})

		loadingView.setOnSubmitClikListener(object:LoadingView.OnSubmitClikListener{
			override fun onClikEmpty() {

			}
			// Retry shows the spinner again and requests the page at position through initData,
			// which builds a new adapter from the reply.
			override fun onClikError() {
				loadingView.loading()
				initData()
			}
		})

	}

	/**
	 * On success this hides the loading view, builds a fresh adapter and advances position. On
	 * failure it only shows the error view, and position stays where it was.
	 */
	override fun initData() {
		val param = JSONObject()
		param.put("id", CommenTag.getUserData(this).id)
		param.put("page",position)
		LogUtils.e(TAG,"initData param[page] = "+param.get("page"))

		val service = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
		// The server receives the encrypted string of the id and page JSON, not the plain JSON.
		val encryptedParam = AESUtils.encryptData(AESUtils.KEY,param.toString())
		service.bookWarehouseList(url,encryptedParam)
				.compose(Transformer.switchSchedulers<String>())
				.subscribe(object : RxObserver<String>() {
					override fun onError(errorMsg: String?) {
						loadingView.loadingError()
					}

					override fun onSuccess(datas: String?) {
						val type: Type = object : TypeToken<List<ShelfBookData?>?>() {}.type
						val gson: Gson = GsonManager.getInstance().gson
						// The response must be a JSON array of ShelfBookData. A null response
						// throws here; one that parses to null is an empty page.
						var list = gson.fromJson<Any>(datas!!, type) as List<ShelfBookData>? ?: ArrayList()
						loadingView.visibility = View.GONE
						initRecycler(list)
						position += 1
					}
				})

	}

	/**
	 * Each call makes a new layout manager and adapter and re-registers the listener; both refresh
	 * and load-more go through loadMoreData.
	 */
	private fun initRecycler(list:List<ShelfBookData>){
		recyclerView.layoutManager = LinearLayoutManager(this)
		adapter = WarehouseAdapter(this,list,type)
		recyclerView.adapter = adapter

		smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				loadMoreData()
			}

			override fun onRefresh(refreshLayout: RefreshLayout) {
				// Resetting to 1 makes loadMoreData treat the reply as a full reload instead of an
				// append.
				position = 1
				loadMoreData()
			}
		})

	}

	/**
	 * Sends the same request as initData, but routes the reply by position: 1 replaces the
	 * adapter's rows, higher values append. adapter is non-null here, because only initRecycler
	 * registers the listener that calls this, after it creates the adapter.
	 */
	private fun loadMoreData(){
		val param = JSONObject()
		param.put("id", CommenTag.getUserData(this).id)
		param.put("page",position)
		LogUtils.e(TAG,"initData param[page] = "+param.get("page"))
		val service = RxHttpUtils.getSInstance().createSApi(BookService::class.java)
		val encryptedParam = AESUtils.encryptData(AESUtils.KEY,param.toString())
		service.bookWarehouseList(url,encryptedParam)
				.compose(Transformer.switchSchedulers<String>())
				.subscribe(object : RxObserver<String>() {
					override fun onError(errorMsg: String?) {
						// If page 1 (a pull-down) fails, its spinner stops and the error view is
						// shown. If a later page fails, the rows already loaded stay and only a toast
						// appears.
						if (position==1){loadingView.loadingError(); smartRefreshLayout.finishRefresh()}
						// Runs on every failure, so a load-more spinner never keeps spinning.
						// Position is not advanced, so the next pull retries the same page.
						smartRefreshLayout.finishLoadMore()
						Toast.makeText(this@BookWarehouseActivity,errorMsg,Toast.LENGTH_SHORT).show()
					}

					override fun onSuccess(datas: String?) {
						val type: Type = object : TypeToken<List<ShelfBookData?>?>() {}.type
						val gson: Gson = GsonManager.getInstance().gson
						var list = gson.fromJson<Any>(datas!!, type) as List<ShelfBookData>? ?: ArrayList()

						// page 1 is a pull-to-refresh reload: replace the adapter data
						if (position==1){
							loadingView.visibility = View.GONE
							smartRefreshLayout.finishRefresh()
							adapter!!.refreshData(list)
							position += 1
							return
						}
						smartRefreshLayout.finishLoadMore()
						// An empty page still advances position below, so each further load-more
						// asks for a later page.
						if (list.isEmpty()){
							Toast.makeText(this@BookWarehouseActivity,"已无最新数据",Toast.LENGTH_SHORT).show()
						}

						adapter!!.loadMoreData(list)

						position += 1
					}
				})
	}

	override fun getIntentBundle(intent: Intent) {
		// Binding happens here, before the title text is set, so this has to run before any
		// @BindView field is used.
		ButterKnife.bind(this)
		// Any other value leaves the title, type and url at their defaults.
		when(intent.getIntExtra(BOOK_COMMENT_TIP,0)){
			0 -> {
				title.centerText.setText(getString(R.string.book_store_warehouse))
				type = 0
				url = "http://api.example/index/index/listBooks"
			}
			1 -> {
				title.centerText.setText(getString(R.string.book_store_ranking))
				// Only the ranking list uses row type 1.
				type = 1
				url = "http://api.example/index/index/row"
			}
			2 -> {
				title.centerText.setText(getString(R.string.book_store_male))
				type = 0
				url = "http://api.example/index/index/maleSeries"
			}
			3 -> {
				title.centerText.setText(getString(R.string.book_store_female))
				type = 0
				url = "http://api.example/index/index/nvSeries "
			}
		}
	}
}
