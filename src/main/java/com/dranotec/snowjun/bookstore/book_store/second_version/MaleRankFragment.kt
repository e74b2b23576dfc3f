/*
 * Loads the rank titles for the category sent as sex 1, shows them in a vertical list and keeps
 * one child fragment per title in a content area, revealing only the selected one. onStart
 * triggers getTitlesData. A reply that is not null parses into BookStarkTitleData items, whose
 * first entry is flagged selected before getTitles wires the adapter and child fragments. Clicks
 * and the first display both pass through showFragment, which hides the previous child and shows
 * the new one. rootView from onCreateView and ctx from onAttach are read when the reply arrives.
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
import kotlinx.android.synthetic.main.fragment_male_rank.view.*

import org.json.JSONObject

/**
 * Keys shared by newInstance, which writes the arguments, and onCreate, which reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 *
 */
class MaleRankFragment : Fragment() {

    private var ctx:Context?=null
    /**
     * The child currently visible; showFragment compares against it to skip a repeat and hides it
     * when switching.
     */
    private var currentFragment:Fragment?=null
    private var param1: String?=null
    private var param2: String?=null
    private var rootView:View?=null
    /**
     * Filled in title order, one RankListFragment per title, so a title position selects its child
     * by index.
     */
    private var listFragment = mutableListOf<Fragment>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // null replaces the saved state here, so the superclass restores nothing from it.
        super.onCreate(null)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored so getTitles can find the title list and content container; the fragment manager
        // attaches the view, hence attachToRoot false.
        rootView = inflater.inflate(R.layout.fragment_male_rank, container, false)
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
        // Only non-empty lists arrive here, so listFragment[0] is there for the first showFragment
        // call below.
        val adapter = RankTitlesAdapter(ctx!!,list,1)
        rootView!!.fragment_male_titles.layoutManager = LinearLayoutManager(ctx)
        rootView!!.fragment_male_titles.adapter= adapter
        for (data in list){
            listFragment.add(RankListFragment(data.type,2))
        }
        adapter.setClikListen(object :RankTitlesAdapter.TitleClikListen{
            override fun titleOnClik(position: Int) {
                // The same index serves the title list and listFragment because both were built in
                // one order.
                showFragment(listFragment[position])
            }
        })
        showFragment(listFragment[0])
    }

    /**
     * Switches the visible child inside a single transaction. Example: with A visible, choosing B,
     * which has not been added, hides A, adds B to the container, shows it and commits; choosing A
     * later hides B and only shows A, since A is already added. Choosing the visible child is
     * ignored. commitAllowingStateLoss commits even after the state has been saved, and that
     * change is then lost.
     */
    private fun showFragment(fragment: Fragment){
        if (currentFragment==null||currentFragment!=fragment){
            val transaction = childFragmentManager.beginTransaction()
            if (currentFragment!=null){
                transaction.hide(currentFragment)
            }
            currentFragment = fragment
            // Hidden children stay added, so only a child's first display needs add; afterwards
            // show alone brings back its existing view.
            if (!fragment.isAdded){
                transaction.add(R.id.fragment_male_content,fragment).show(fragment).commitAllowingStateLoss()
            }else{
                transaction.show(fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun getTitlesData(){
        val paramObj = JSONObject()
        // Sent as the string form of a JSON object holding sex 1.
        paramObj.put("sex",1)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
                .getBookSexTypes(paramObj.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object :RxObserver<String>(){
                    override fun onSuccess(datas: String?) {
                        // A null reply skips parsing entirely, so nothing is shown.
                        datas?.apply {
                            // The TypeToken carries the full List element type, so Gson creates
                            // BookStarkTitleData objects; for a List target Gson yields an
                            // ArrayList, which lets the MutableList cast succeed.
                            var listType = object :TypeToken<List<BookStarkTitleData>>(){}.type
                            val list  = GsonManager.getInstance().gson.fromJson<Any>(this,listType) as MutableList<BookStarkTitleData>?
                            // No title (an empty or null answer) means no list to show.
                            list?.takeIf { it.isNotEmpty() }?.apply {
                                get(0).isSelected = true
                                // The first title is flagged selected just before this, matching
                                // the child getTitles displays first.
                                getTitles(this)
                            }
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        // With a null message neither the toast nor the CommenTag.sendUMMessage
                        // call happens; otherwise both receive the message, and the report also
                        // gets the endpoint and request body.
                        errorMsg?.apply {
                            Toast.makeText(ctx,"$errorMsg",Toast.LENGTH_SHORT).show()
                            CommenTag.sendUMMessage(ctx!!,"http://books.example/index/home/bookcategorybysex",paramObj.toString(),errorMsg)
                        }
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
         * @return A new instance of fragment MaleRankFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MaleRankFragment().apply {
                    // The Bundle lets the fragment manager pass the same arguments to a recreated
                    // instance, where onCreate reads them.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
