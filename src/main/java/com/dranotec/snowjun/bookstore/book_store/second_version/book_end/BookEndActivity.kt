/*
 * Shows the same title-plus-list screen as RankFragment, but as a full activity. It uses the
 * getBookEndTypes request and hosts the children through supportFragmentManager in
 * ac_book_end_content. BaseActivity takes the layout from setRootView, and init wires up the title
 * bar. initData starts the request, and its onSuccess builds the adapter and one RankListFragment
 * per title through getTitles. Clicking a title calls showFragment, which relies on listFragment
 * matching the title order and on currentFragment holding the visible child.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_end

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.book_stark.BookStarkTitleData
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankListFragment
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankTitlesAdapter
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

import kotlinx.android.synthetic.main.activity_book_end.*

import org.json.JSONObject

class BookEndActivity : BaseActivity() {
    /**
     * One child per title, in title order, so an adapter position indexes straight into this list.
     */
    private var listFragment = mutableListOf<Fragment>()
    private var currentFragment: Fragment? = null
    override fun setRootView(): Int {
        // LAYOUT_FULLSCREEN lets the content draw beneath the status bar, and LIGHT_STATUS_BAR
        // asks for dark status-bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_book_end
    }

    override fun init() {
        // Only the back and search actions do something; the home and more callbacks are left
        // empty.
        ac_book_end_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@BookEndActivity)
            }

            override fun onRightHomeClik() {
            }

            override fun onRightMoreClik() {
            }

        })
    }

    override fun initData() {
        getTitlesData()
    }


    private fun getTitles(list: List<BookStarkTitleData>){
        val adapter = RankTitlesAdapter(this@BookEndActivity, list, 3)
        ac_book_end_titles.layoutManager = LinearLayoutManager(this@BookEndActivity)
        ac_book_end_titles.adapter = adapter
        // Fragment i matches title i, so a click at position 2 shows listFragment[2].
        for(data in list){
            listFragment.add(RankListFragment(data.type,4))
        }

        adapter.setClikListen(object : RankTitlesAdapter.TitleClikListen {
            override fun titleOnClik(postion: Int) {
                showFragment(listFragment[postion])
            }
        })

        // onSuccess only calls getTitles for a non-empty list, and it has already marked title 0
        // selected to match this first fragment.
        showFragment(listFragment[0])
    }

    /**
     * Hides the current child and adds or shows the new one in one transaction, and returns at
     * once if that fragment is already visible. Children are added only once, so switching back
     * shows the same instance with its state.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment == null || currentFragment != fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            currentFragment = fragment
            if (!fragment.isAdded) {
                // commitAllowingStateLoss does not throw when the titles arrive after the activity
                // has saved its state, for example while it is in the background.
                transaction.add(R.id.ac_book_end_content, currentFragment!!).show(fragment).commitAllowingStateLoss()
            } else {
                transaction.show(fragment).commitAllowingStateLoss()
            }
        }
    }

    override fun getIntentBundle(intent: Intent) {
    }

    private fun getTitlesData(){
        val params = JSONObject()
        params.put("channel","cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getBookEndTypes(params.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>(){
                override fun onSuccess(datas: String?) {
                    // The TypeToken keeps the List element type, so Gson returns
                    // BookStarkTitleData items.
                    val listType = object : TypeToken<List<BookStarkTitleData>>() {}.type
                    val list = GsonManager.getInstance().gson.fromJson<Any>(datas!!,listType) as List<BookStarkTitleData>?
                    // No title (an empty or null answer) means no list to show.
                    if(!list.isNullOrEmpty()){
                        list[0].isSelected = true
                        getTitles(list)
                    }
                }

                override fun onError(errorMsg: String?) {
                    // With a null message, toString gives the text "null", and that is what the
                    // toast shows.
                    Toast.makeText(this@BookEndActivity,errorMsg.toString(),Toast.LENGTH_SHORT).show()
                    // The error is reported together with the request params, so the report
                    // carries what was sent.
                    CommenTag.sendUMMessage(this@BookEndActivity,"http://api.novel.example/index/rank/getrankname",params.toString(),errorMsg)
                }

            })
    }


    companion object {
        /**
         * Starts the activity with no extras, which matches getIntentBundle reading nothing.
         */
        fun goToBookEndActivity(ctx:Context){
            val intent = Intent(ctx,BookEndActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    /**
     * These BaseActivity lifecycle hooks have no work to do in this screen.
     */
    override fun onPauses() {
    }

    override fun onResumes() {
    }

    override fun onDestorys() {
    }

}
