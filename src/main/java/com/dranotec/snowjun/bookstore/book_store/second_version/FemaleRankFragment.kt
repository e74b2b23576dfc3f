/*
 * Fetches the rank titles for one category from the server, lists them vertically and swaps a
 * child fragment in a content area to match the chosen title. Each onStart calls getTitlesData. A
 * successful reply is parsed with Gson, its first title is flagged selected, and getTitles builds
 * the adapter plus one RankListFragment per title in list order. Both the initial load and a title
 * click go through showFragment, which tracks currentFragment in the child fragment manager.
 * rootView from onCreateView and ctx from onAttach must be set before the reply arrives.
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
import kotlinx.android.synthetic.main.fragment_female_rank.view.*

import org.json.JSONObject

/**
 * Bundle keys under which newInstance stores its arguments and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FemaleRankFragment : Fragment(){
    private var param1: String? = null
    private var param2: String? = null
    private var ctx:Context?=null
    private var rootView:View?=null
    /**
     * One child per title, filled in the same order as the title list, so an adapter position is
     * also an index here.
     */
    private var listFragment = mutableListOf<Fragment>()
    /**
     * The child now shown; showFragment hides it before showing another and does nothing when
     * asked for it again.
     */
    private var currentFragment:Fragment?=null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass gets null instead of the saved state, so it has nothing to restore from.
        super.onCreate(null)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept because getTitles reaches the title list and content area through it; attachToRoot
        // is false since the fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_female_rank, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        getTitlesData()
    }

    private fun getTitles(list: MutableList<BookStarkTitleData>){
        // The caller passes only a non-empty list, so listFragment[0] exists when the first child
        // is shown below.
        var adapter = RankTitlesAdapter(ctx!!,list,2)
        rootView!!.fragment_female_titles.layoutManager = LinearLayoutManager(ctx)
        rootView!!.fragment_female_titles.adapter= adapter
        for (data in list){
            listFragment.add(RankListFragment(data.type,3))
        }
        adapter.setClikListen(object :RankTitlesAdapter.TitleClikListen{
            override fun titleOnClik(position: Int) {
                // The click position indexes listFragment directly, which relies on both lists
                // sharing one order.
                showFragment(listFragment[position])
            }
        })
        showFragment(listFragment[0])
    }

    /**
     * Shows fragment in the content area and hides the current one in the same transaction.
     * Example: with A shown, picking B, which has not been added, hides A, adds and shows B, then
     * commits; picking B again does nothing. commitAllowingStateLoss lets the commit run even
     * after the state is saved, but then that change is not saved.
     */
    private fun showFragment(fragment: Fragment){
        if (currentFragment==null||currentFragment!=fragment){
            val transaction = childFragmentManager.beginTransaction()
            if (currentFragment!=null){
                transaction.hide(currentFragment)
            }
            currentFragment = fragment
            // Only the first showing adds the child; hide keeps it attached, so later showings
            // just reveal it with its view intact.
            if (!fragment.isAdded){
                transaction.add(R.id.fragment_female_content,fragment).show(fragment).commitAllowingStateLoss()
            }else{
                transaction.show(fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun getTitlesData(){
        // The body is a JSON object with sex set to 2, sent as a string.
        val paramObj = JSONObject()
        paramObj.put("sex",2)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .getBookSexTypes(paramObj.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>(){
                    override fun onSuccess(datas: String?) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // BookStarkTitleData items rather than maps; Gson returns an ArrayList for
                        // a List type, so the cast to MutableList holds.
                        var listType = object :TypeToken<List<BookStarkTitleData>>(){}.type
                        val list  = GsonManager.getInstance().gson.fromJson<Any>(datas!!,listType) as MutableList<BookStarkTitleData>?
                        // No title (an empty or null answer) means no list to show.
                        list?.takeIf { it.isNotEmpty() }?.apply {
                            get(0).isSelected = true
                            // Runs only after the first title is flagged selected, the same title
                            // whose child getTitles shows first.
                            getTitles(this)
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        // A null message is shown as the text null; the endpoint, request body and
                        // message are then passed to CommenTag.sendUMMessage.
                        Toast.makeText(ctx,"$errorMsg",Toast.LENGTH_SHORT).show()
                        CommenTag.sendUMMessage(ctx!!,"http://books.example/index/home/bookcategorybysex",paramObj.toString(),errorMsg)
                    }

                })
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                FemaleRankFragment().apply {
                    // Arguments go in a Bundle so the fragment manager can hand them back to a
                    // recreated instance, where onCreate reads them.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
