package com.dranotec.snowjun.bookstore.book_shelf

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_shelf.first_version.ShelfBookAdapter
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 * Use the [BookShelfFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class BookShelfFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    @BindView(R.id.fragment_book_shelf_recycler)
    lateinit var recycler:RecyclerView

    private var listBook:MutableList<CollBookBean> = ArrayList()
    private var adapter:ShelfBookAdapter? = null
    private var isDelect:Boolean = false

    @BindView(R.id.fragment_book_shelf_title)
    lateinit var title: CommenTitleView
    private var mDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
       val view=inflater.inflate(R.layout.fragment_book_shelf, container, false)
       ButterKnife.bind(this,view)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDetach() {
        super.onDetach()

    }

    /**
     * Runs after onCreateView has bound title and recycler; those lateinit views would throw if
     * used before binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        initData()
        receiveRxbusInfo()
    }

    private fun init(){
        title.setTitleClikListener(object :CommenTitleView.TitleClikListen{
            override fun onLeftIconClik() {
                // isDelect is set by RXBUS_SHOW_SHELF_DELECT and cleared by RXBUS_HIDE_SHELT_DELECT; while
                // it is true, title clicks do nothing.
                if (isDelect){
                    return
                }else{
                    RxBus.getInstance().post(CommenTag.RXBUS_SHELF_TO_MINE,"");
                }

            }

            override fun onRightHomeClik() {
            }

            override fun onRightSearchClik() {
                if (isDelect){
                    return
                }else{
                    SearchActivity.goToSearchActivity(context!!)
                }
            }
        })
        title.setIcon(CommenTag.getUserData(context!!).img);
    }
    private fun initData(){
        listBook= CollBookHelper.getsInstance(context).findAllBooks()
        recycler.setLayoutManager(GridLayoutManager(context,3))
        adapter= ShelfBookAdapter(context!!, listBook, true, true)
        recycler.setAdapter(adapter)
        adapter!!.itemClikListener = object :ShelfBookAdapter.OnItemClikListen{
            override fun onItemClikListener(position: Int) {
                // the position right after the last book is the extra item at the end of the grid
                if (position==adapter!!.bookList!!.size){
                    // In delete mode the extra item is ignored, except on an empty shelf (position
                    // 0), where 80 is still posted.
                    if (isDelect&&position!=0){
                        return
                    }else{
                        RxBus.getInstance().post(CommenTag.RXBUS_SHELF_TO_STORE,"")
                    }
                }else{
                    // Here position is below bookList.size, so it always indexes a real book.
                    BookReadActivity.goToBookReadActivity(context!!,adapter!!.bookList!![position]._id,true)
                }
            }
        }
    }

    /**
     * Handlers observe on the main thread because they touch the adapter and isDelect; all three
     * are disposed together in onDestroyView, as a new view subscribes them again.
     */
    private fun receiveRxbusInfo(){
        mDisposable= CompositeDisposable()
        val refreshDisposable = RxBus.getInstance().toObservable(CommenTag.RXBUS_ADD_SHELF_REFRESH, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s ->
                    listBook= CollBookHelper.getsInstance(getContext()).findAllBooks()
                    // adapter is set in initData, which always runs before this subscription is
                    // made.
                    adapter!!.refreshList(listBook)
                }
        val showDeleteDisposable = RxBus.getInstance().toObservable(CommenTag.RXBUS_SHOW_SHELF_DELECT, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s -> isDelect=true }
        val hideDeleteDisposable = RxBus.getInstance().toObservable(CommenTag.RXBUS_HIDE_SHELT_DELECT, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s -> isDelect=false }
        mDisposable!!.add(refreshDisposable)
        mDisposable!!.add(showDeleteDisposable)
        mDisposable!!.add(hideDeleteDisposable)
    }
    override fun onDestroyView() {
        // mDisposable stays null if the view is destroyed before onActivityCreated.
        if (mDisposable!=null){
            mDisposable!!.dispose()
        }
        super.onDestroyView()

    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment BookShelfFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                BookShelfFragment().apply {
                    // onCreate reads these back under the same "param1"/"param2" keys.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
