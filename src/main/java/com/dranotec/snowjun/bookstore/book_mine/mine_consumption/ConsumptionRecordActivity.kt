/*
 * Screen that hosts the consumption records in two tabs. setRootView lets the layout extend under
 * the status bar with dark status icons and returns the layout id. init sets up the title-bar
 * buttons, and initData attaches the pager adapter and links the TabLayout to it. The tab titles
 * depend on tabs created by setupWithViewPager, so they are set after that call.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View

import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_search.SearchActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import kotlinx.android.synthetic.main.activity_consumption_record.*

class ConsumptionRecordActivity : BaseActivity() {
    override fun onResumes() {
    }

    override fun onDestorys() {
    }

    override fun onPauses() {
    }

    override fun setRootView(): Int {
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN draws content behind the status bar, and LIGHT_STATUS_BAR switches the
        // status icons to dark for a light background.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        decorView.setSystemUiVisibility(option)
        return R.layout.activity_consumption_record
    }

    // Back closes this screen. Home opens the main activity with 1, and search opens the search
    // screen; both then close this one. The more button does nothing.
    override fun init() {
        activity_consumption_record_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {
                MainActivity.goToMainActivity(this@ConsumptionRecordActivity,1)
                this@ConsumptionRecordActivity.finish()
            }
            override fun onRightSearchClik() {
                SearchActivity.goToSearchActivity(this@ConsumptionRecordActivity)
                this@ConsumptionRecordActivity.finish()
            }
            override fun onRightMoreClik() {
            }

        })
    }

    override fun initData() {
        activity_consumption_record_viewpager.adapter = ConsumptionPagerAdapter(supportFragmentManager)
        // setupWithViewPager creates one tab for each adapter page, which gives two tabs because
        // getCount returns 2. Before this call getTabAt would return null, and the !! below would
        // throw.
        activity_consumption_record_tab.setupWithViewPager(activity_consumption_record_viewpager)
        var list = arrayListOf("单章记录","单本记录")
        // The range 0..1 must match both the adapter's page count and the size of the title list.
        for (i in 0..1){
            activity_consumption_record_tab.getTabAt(i)!!.text = list.get(i)
        }
        activity_consumption_record_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab!!.tag = "单章记录"
            }

        })
    }

    override fun getIntentBundle(intent: Intent) {
    }
    // Starts the screen with a plain intent that carries no extras, which suits getIntentBundle
    // reading nothing.
    companion object {
        fun goToConsumptionRecordActivity(ctx:Context){
            ctx.startActivity(Intent(ctx,ConsumptionRecordActivity::class.java))
        }
    }
}
