/*
 * Loads the rank categories from BookService when the fragment starts, then shows them as a
 * vertical title list with one RankListFragment per title. The answer is parsed in onSuccess, and
 * getTitles builds the adapter and the child fragments. It then calls showFragment for the first
 * title, and each click on a title switches the child that is shown. listFragment and
 * currentFragment are shared by these steps, and position i in the title list always maps to
 * listFragment[i]. Children go into fragment_rank_content through childFragmentManager.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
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
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankListFragment
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankTitlesAdapter

import kotlinx.android.synthetic.main.fragment_rank.view.*

import org.json.JSONObject

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [RankFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class RankFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Saved in onAttach, and getTitles and onError use it with !!, so they need the fragment to
     * still be attached when the response comes back.
     */
    private var ctx: Context? = null
    private var rootView: View? = null
    /**
     * Holds one child per title, in title order, so a clicked adapter position indexes straight
     * into this list.
     */
    private var listFragment = mutableListOf<Fragment>()
    /**
     * The child now visible in the content container; it stays null until the first showFragment
     * call.
     */
    private var currentFragment: Fragment? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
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
        rootView = inflater.inflate(R.layout.fragment_rank, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The titles are requested again on every start, not only when the fragment is created.
     */
    override fun onStart() {
        super.onStart()
        getTitlesData()
    }

    private fun getTitles(list: List<BookStarkTitleData>){
        val adapter = RankTitlesAdapter(this@RankFragment.ctx!!, list, 0)
        rootView!!.fragment_rank_titles.layoutManager = LinearLayoutManager(this@RankFragment.ctx)
        rootView!!.fragment_rank_titles.adapter = adapter
        // For three titles, fragments 0, 1 and 2 match adapter positions 0, 1 and 2.
        for(data in list){
            listFragment.add(RankListFragment(data.type,1))
        }

        adapter.setClikListen(object :RankTitlesAdapter.TitleClikListen{
            override fun titleOnClik(postion: Int) {
                showFragment(listFragment[postion])
            }
        })

        // The list can't be empty here, because onSuccess only calls getTitles for a non-empty
        // list. onSuccess also marks title 0 as selected, so the highlighted title and the visible
        // content start out in step.
        showFragment(listFragment[0])
    }

    /**
     * Hides the current child and adds or shows the new one in a single transaction, and does
     * nothing if that fragment is already shown. Children are added once and after that only
     * hidden or shown, so each keeps its loaded list between switches.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment == null || currentFragment != fragment) {
            val transaction = childFragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            currentFragment = fragment
            // A fragment's first appearance adds it to the container; later ones only show it.
            if (!fragment.isAdded) {
                transaction.add(R.id.fragment_rank_content,currentFragment!!).show(fragment).commitAllowingStateLoss()
            } else {
                transaction.show(fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun getTitlesData(){
        val params = JSONObject()
        params.put("channel","cc27")
        // The request body is a JSON string that carries only the channel value, and the answer
        // comes back as raw JSON text.
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getBookRankTypes(params.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object :RxObserver<String>(){
                override fun onSuccess(datas: String?) {
                    if (datas == null){return}
                    // The TypeToken keeps the List element type at runtime, so Gson builds
                    // BookStarkTitleData objects instead of generic maps.
                    val listType = object : TypeToken<List<BookStarkTitleData>>() {}.type
                    val list = GsonManager.getInstance().gson.fromJson<Any>(datas,listType) as List<BookStarkTitleData>?
                    // No title (an empty or null answer) means no list to show.
                    if(!list.isNullOrEmpty()){
                        list[0].isSelected = true
                        getTitles(list)
                    }
                }

                override fun onError(errorMsg: String?) {
                    // A null message ends the handler with no toast and no report. Otherwise the
                    // message is shown and also passed to CommenTag.sendUMMessage along with the
                    // request params.
                    if (errorMsg == null){return}
                    Toast.makeText(this@RankFragment.ctx,errorMsg.toString(),Toast.LENGTH_SHORT).show()
                    CommenTag.sendUMMessage(this@RankFragment.ctx!!,"http://api.novel.example/index/rank/getrankname",params.toString(),errorMsg)
                }

            })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment RankFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RankFragment().apply {
                // The values go into the arguments bundle, which Android keeps when it re-creates
                // the fragment, and onCreate reads them from there.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
