/*
 * Shows the bookshelf screen: a list of locally collected books read from CollBookHelper, and a
 * row of up to four recommended books fetched over the network. The lifecycle drives it. onAttach
 * stores the context, onActivityCreated wires the title bar and refresh button and starts the
 * first request, and onResume rebuilds the list on each return. ctx and options are shared fields
 * set early and read by later steps. The request is tagged with TAG so that onDestroyView can
 * cancel it.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.swipe.util.Attributes
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_shelf.second_version.book_editor.BookShelfEditorActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import java.lang.reflect.Type

/**
 * 书架主页
 *
 */
class BookShelfFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var root: View? = null
    /**
     * TAG serves both as the log tag and as the request tag that RxHttpUtils.cancel matches.
     */
    private var TAG = BookShelfFragment::class.java.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ctx stays null until this runs, and init, showBooks and the request callbacks all read
        // it afterwards.
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_book_shelf2, container, false)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init must come first because it sets options, which addRecommendBooks applies to every
        // cover.
        init()
        getRecommendFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is re-read from the database and shows books collected
        // or removed while the screen was away.
        showBooks()
    }

    override fun onDestroyView() {
        // Recommendation requests made for this view stop with it, so no answer reaches a
        // destroyed view.
        RxHttpUtils.cancel(TAG)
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
                // The arguments bundle is kept when the fragment is recreated, and onCreate reads
                // the values back with the same keys.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private fun init(){
        options = RequestOptions.bitmapTransform(RadiusTransformation(ctx))
        val titleView: CommenTitleView = view!!.findViewById(R.id.fragment_book_shelf_second_title)
        titleView.setTitleClikListener(object : CommenTitleView.TitleClikListen{
            override fun onRightMoreClik() {
            }

            override fun onLeftIconClik() {
            }

            override fun onRightSearchClik() {
                // The title bar's search callback opens the shelf editor screen.
                BookShelfEditorActivity.goToBookShelfEditorActivity(ctx!!)
            }

            override fun onRightHomeClik() {
            }

        })
        val fragmentBookShelfSecondReflesh: LinearLayout = view!!.findViewById(R.id.fragment_book_shelf_second_reflesh)
        fragmentBookShelfSecondReflesh.setOnClickListener {
            // Each tap sends a new request, and the answer replaces the current tiles because
            // addRecommendBooks clears the row first.
            getRecommendFromNet()
        }
    }

    private fun getRecommendFromNet() {
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getBookShelfRecommend()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>() {
                // Returning TAG links this request to the cancel call in onDestroyView.
                override fun setTag(): String = TAG

                override fun onSuccess(data: String?) {
                    if(data == null){
                        return
                    }
                    // TypeToken keeps the generic element type, so Gson builds ShelfBookData
                    // objects instead of generic maps.
                    val type: Type = object : TypeToken<List<ShelfBookData>>() {}.type
                    val list = GsonManager.getInstance().gson.fromJson<Any>(data, type) as List<ShelfBookData>
                    addRecommendBooks(list)
                }

                override fun onError(errorMsg: String?) {
                    // Before showing the message, the failure is reported through
                    // CommenTag.sendUMMessage with the endpoint and a code.
                    CommenTag.sendUMMessage(ctx!!,"http://books.example/index/book/hotRecommendBook","cc27",errorMsg)
                    Toast.makeText(ctx!!,errorMsg.toString(),Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun addRecommendBooks(list: List<ShelfBookData>?) {
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Weight 1 on each tile splits the row's spare width evenly among the children.
        params.weight = 1f
        val recommendGroup = view!!.findViewById<LinearLayout>(R.id.fragment_book_shelf_second_recommend_group)
        // The row is cleared before the null checks, so a null list or context leaves it empty
        // instead of stale.
        if(recommendGroup!!.childCount != 0){
            view!!.findViewById<LinearLayout>(R.id.fragment_book_shelf_second_recommend_group).removeAllViews()
        }
        if(list == null){
            Log.e(TAG,"list is null")
            return
        }
        if(ctx == null){
            Log.e(TAG,"ctx is null")
            return
        }
        // With 2 books, tiles 0 and 1 are filled, then at i = 2 one invisible tile is added and
        // the loop stops, giving 3 children. With 0 books the row holds a single invisible tile.
        // Any books past the fourth are ignored.
        for(i in 0 until 4){
            var recommendItem: View = LayoutInflater.from(ctx!!).inflate(R.layout.item_book_shelf_new_recommend,null)
            if(i >= list.size){
                recommendItem.setVisibility(View.INVISIBLE)
                view!!.findViewById<LinearLayout>(R.id.fragment_book_shelf_second_recommend_group).addView(recommendItem, params)
                break
            }
            Glide.with(ctx!!).load(list.get(i).bookIconUrl).apply(options!!).into(recommendItem.findViewById<ImageView>(R.id.item_book_shelf_new_recommend_icon))
            LogUtils.e(TAG,"bookName is ${list.get(i).bookName}")
            var name: TextView = recommendItem.findViewById(R.id.item_book_shelf_new_recommend_name)
            name.setText(list.get(i).bookName)
            // The lambda captures this tile's own i and list, so each tile opens its own book.
            recommendItem.setOnClickListener {
                LogUtils.e(TAG,"id is ${list.get(i).bookId}")
                BookDetailActivity.goToBookDetailActivity(ctx!!,list.get(i).bookId)
            }
            view!!.findViewById<LinearLayout>(R.id.fragment_book_shelf_second_recommend_group).addView(recommendItem, params)
        }
    }

    /**
     * Replaced with a new instance on each resume.
     */
    private var adapter: BookShelfListAdapter? = null
    private var ctx: Context? = null
    private var options: RequestOptions? = null


    private fun showBooks() {
        // Turning off vertical scrolling here, together with nested scrolling off below, keeps the
        // list from scrolling on its own.
        view!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_second_list).layoutManager = object : LinearLayoutManager(ctx) {
            //重写LinearLayoutManager的canScrollVertically()方法,返回false表示不能上下滑动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_second_list).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_second_list).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_second_list).isFocusable = false
        adapter = BookShelfListAdapter(ctx!!)
        // Multiple mode lets several rows stay swiped open at the same time.
        adapter!!.mode = Attributes.Mode.Multiple
        view!!.findViewById<RecyclerView>(R.id.fragment_book_shelf_second_list).adapter = adapter
        var list = CollBookHelper.getsInstance(context).findAllBooksIsCollection()
        adapter!!.setData(list)

    }
}

/**
 * newInstance and onCreate share these keys, so renaming one breaks the other.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
