/*
 * Loads the user's book consumption records once the host activity is created and shows them in a
 * list, or an empty or error state through a LoadingView. initData posts the user id and channel
 * as JSON to consumptionWithBook and parses the reply with Gson. It then either shows the empty
 * state or hides the loading view and sets a new ConsumptionAdapter. The error button retries
 * initData, and the empty button opens the main activity home and finishes the host. The view
 * saved in root is dereferenced with !! in the callbacks, so they expect the view to still exist.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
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
import com.dranotec.snowjun.bookstore.book_data.BookConsumptionData
import com.dranotec.snowjun.bookstore.book_views.LoadingView

import kotlinx.android.synthetic.main.fragment_consumption_book.*
import kotlinx.android.synthetic.main.fragment_consumption_book.view.*

import org.json.JSONObject

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ConsumptionBookFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var adapter: ConsumptionAdapter? = null
    private var root: View? = null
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
        root = inflater.inflate(R.layout.fragment_consumption_book, container, false)
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout manager is set before the first load, so the adapter assigned on success has
        // one.
        root!!.fragment_consumption_book_list.layoutManager = LinearLayoutManager(context!!)
        fragment_consumption_book_loading.setOnSubmitClikListener(object : LoadingView.OnSubmitClikListener {
            override fun onClikError() {
                initData()
            }

            override fun onClikEmpty() {
                // The empty-state button leaves this screen: it opens the main home and finishes
                // the hosting activity.
                MainActivity.goToMainActivityHome(context!!)
                activity!!.finish()
            }
        })
        // The first load starts as soon as the views are ready.
        initData()
    }

    private fun initData() {
        val json = JSONObject()
        json.put("id", CommenTag.getUserData(context!!).id)
        json.put("channel", "cc27")
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .consumptionWithBook(json.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // TypeToken keeps the generic List type, so Gson builds
                        // BookConsumptionData objects rather than untyped maps.
                        val type = object : TypeToken<List<BookConsumptionData>>() {}.type
                        val list = GsonManager.getInstance().gson.fromJson<MutableList<BookConsumptionData>?>(datas, type)
                        // A null result and an empty list both lead to the empty state with its
                        // icon and texts; the return skips creating an adapter.
                        if (list == null || list.isEmpty()) {
                            root!!.fragment_consumption_book_loading.loadingEmpty(
                                    R.mipmap.icon_consumption_empty,
                                    "\u4e0d\u770b\u4e66\u5c31\u6d51\u8eab\u96be\u53d7\uff0c\u5feb\u53bb\u4e70\u672c\u4e66\u5427",
                                    "\u53bb\u4e66\u57ce"
                            )
                            return
                        }
                        root!!.fragment_consumption_book_loading.visibility = View.GONE
                        // Each successful load builds a fresh adapter instead of calling
                        // onRefresh, so a retry replaces the whole list.
                        root!!.fragment_consumption_book_list.adapter = ConsumptionAdapter(root!!.context, list)

                    }


                    override fun onError(errorMsg: String?) {
                        // The error state's button calls initData again; the URL, request JSON and
                        // error message are also passed to CommenTag.sendUMMessage.
                        root!!.fragment_consumption_book_loading.loadingError()
                        CommenTag.sendUMMessage(
                                root!!.context,
                                "http://books.example/index/index/bookConsume", json.toString(),
                                errorMsg
                        )
                    }

                })
    }

    companion object {
        /**
         * Both strings go into the arguments bundle, so they are still there when the fragment is
         * recreated and onCreate reads them.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ConsumptionBookFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
