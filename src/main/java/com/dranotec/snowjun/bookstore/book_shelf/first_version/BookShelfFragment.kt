/*
 * Shows the collected books as a three-column grid and reacts to bus events that reload the list
 * or turn delete mode on and off. After the view is inflated, onActivityCreated wires the title
 * bar, builds a ShelfBookAdapter over the books from CollBookHelper, and then subscribes to the
 * bus. The adapter itself posts the delete-mode events, on a long press and after the last book is
 * deleted. The fragment reads them back into isDelect. A grid click either opens BookReadActivity
 * for a book or, from the trailing slot, posts RXBUS_SHELF_TO_STORE.
 */
package com.dranotec.snowjun.bookstore.book_shelf.first_version

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BookShelfFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null


    /**
     * Kept from onCreateView so that init and initData, which run later in onActivityCreated, can
     * look up the title bar and grid by id.
     */
    private var rootView: View? = null
    /**
     * Created in initData; the item-click handler and the refresh subscription dereference it with
     * !!, so neither may run before initData.
     */
    private var adapter: ShelfBookAdapter? = null
    /**
     * True while the shelf is in delete mode. RXBUS_SHOW_SHELF_DELECT sets it, RXBUS_HIDE_SHELT_DELECT
     * clears it, and it blocks the title bar and trailing-slot clicks.
     */
    private var isDelect: Boolean = false
    /**
     * Only the source handed to the adapter, which copies it; deletes made in the adapter change
     * the adapter's copy, not this list, until the next refresh reassigns it.
     */
    private var listBook: List<CollBookBean> = ArrayList()
    /**
     * Holds the three bus subscriptions; receiveRxbusInfo replaces it each time onActivityCreated
     * runs for a new view.
     */
    private var mDisposable: CompositeDisposable? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    /**
     * Inflates without attaching to container, since the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_book_shelf, container, false)
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The order matters: init needs rootView from onCreateView, and initData must run before
     * receiveRxbusInfo because the RXBUS_ADD_SHELF_REFRESH handler dereferences adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //初始化 第一区域
        init()

        //初始化 第二区域
        initData()

        //接收通信事件
        receiveRxbusInfo()

    }

    /**
     * Disposes the three bus subscriptions made in receiveRxbusInfo, so their handlers stop
     * touching this fragment's views; a new view subscribes them again.
     */
    override fun onDestroyView() {
        if(mDisposable != null) mDisposable!!.dispose()
        super.onDestroyView()
    }

    private fun init() {
        rootView!!.findViewById<CommenTitleView>(R.id.fragment_book_shelf_title)
                .setTitleClikListener(object : CommenTitleView.TitleClikListen {
                    override fun onRightHomeClik() {

                    }

                    override fun onRightSearchClik() {
                        // Search and the left icon both do nothing while delete mode is on.
                        if(isDelect) return
                        //点击搜索
                        SearchActivity.goToSearchActivity(context!!)
                    }

                    override fun onRightMoreClik() {

                    }

                    override fun onLeftIconClik() {
                        if(isDelect)return
                        //左侧图标点击事件
                        RxBus.getInstance().post(CommenTag.RXBUS_SHELF_TO_MINE,"")
                    }
                })
        rootView!!.findViewById<CommenTitleView>(R.id.fragment_book_shelf_title).setIcon(CommenTag.getUserData(context!!).img)
    }

    /**
     * Loads the collected books once and shows them three per row. Both type and isShelf are true,
     * so the grid ends with an empty slot, book titles are blank, and a long press can enter
     * delete mode.
     */
    private fun initData() {
        //根据规则 获取书籍列表
        this.listBook = CollBookHelper.getsInstance(context).findAllBooksIsCollection()
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_recycler).layoutManager = GridLayoutManager(context,3)
        this.adapter = ShelfBookAdapter(context!!,listBook,true,true)
        rootView!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_recycler).adapter = adapter
        adapter!!.itemClikListener = object :ShelfBookAdapter.OnItemClikListen{

            override fun onItemClikListener(position: Int) {
                // The trailing slot sits at index bookList.size of the adapter's own list, which
                // shrinks as books are deleted; with 4 books, position 4 is the slot and 0 to 3
                // are books.
                if(position == adapter!!.bookList!!.size){
                    // In delete mode the slot is ignored unless it is at position 0, which means
                    // no books are left, so an empty shelf still leads to the store.
                    if(isDelect && position != 0)return
                    //点击末尾的空位
                    RxBus.getInstance().post(CommenTag.RXBUS_SHELF_TO_STORE,"")
                }else{
                    // The _id comes from the adapter's list rather than listBook, so it matches
                    // what is on screen after deletes.
                    BookReadActivity.goToBookReadActivity(context!!,adapter!!.bookList!![position]._id,true)
                }

            }
        }
    }


    private fun receiveRxbusInfo() {
        // A fresh composite is needed because onDestroyView disposed the previous one, and a
        // disposed CompositeDisposable immediately disposes anything added to it.
        mDisposable =  CompositeDisposable()

        //重新加载书架列表
        val refreshDisposable = RxBus.getInstance().toObservable(CommenTag.RXBUS_ADD_SHELF_REFRESH,String::class.java)
                .observeOn(AndroidSchedulers.mainThread())//转换到主线程执行
                .subscribe (object :Consumer<String>{
                    override fun accept(t: String?) {
                        // Rereads the collected books and hands them to refreshList, which copies
                        // them into the adapter's list and redraws the whole grid.
                        listBook = CollBookHelper.getsInstance(context).findAllBooksIsCollection()
                        adapter!!.refreshList(listBook)
                    }
                })
        //进入删除模式
        val showDeleteDisposable = RxBus.getInstance().toObservable(CommenTag.RXBUS_SHOW_SHELF_DELECT,String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (object :Consumer<String>{
                    override fun accept(t: String?) {
                        isDelect = true
                    }
                })
        //退出删除模式
        val hideDeleteDisposable = RxBus.getInstance().toObservable(CommenTag.RXBUS_HIDE_SHELT_DELECT,String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (object :Consumer<String>{
                    override fun accept(t: String?) {
                        isDelect = false
                    }
                })
        // Grouping all three lets onDestroyView cancel them with a single dispose call.
        mDisposable!!.add(refreshDisposable)
        mDisposable!!.add(showDeleteDisposable)
        mDisposable!!.add(hideDeleteDisposable)
    }


    companion object {
        /**
         * Packs the two strings into the arguments bundle, which the framework keeps across
         * recreation; onCreate unpacks them.
         */
        @JvmStatic fun newInstance(param1: String, param2: String) =
                BookShelfFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }


}
