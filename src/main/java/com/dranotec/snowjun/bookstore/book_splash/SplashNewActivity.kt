/*
 * Lets the user choose two book categories from a male and a female grid, then opens the main
 * screen. getIntentBundle parses the JSON list passed by goToSplashNewActivity and splits it by
 * sex into listMale and listFemale, which initData hands to two adapters shown in three-column
 * grids. Each adapter reports clicks through its listener, and a pick in one grid resets the
 * other, so the choices come from a single grid. checkSubmit marks the submit button selected only
 * when one adapter's clikList holds exactly two ids. Submitting stores those ids as type_one and
 * type_two via CommenTag.saveBookTypes, while the jump button skips the choice and stores sex 1.
 */
package com.dranotec.snowjun.bookstore.book_splash

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_data.BookTypeData
import kotlinx.android.synthetic.main.activity_splash_new.*
import org.json.JSONObject

class SplashNewActivity : BaseActivity() {
    /**
     * Whether the last click in each grid reported a selection, so that a click in the other grid
     * knows it must reset this one.
     */
    private var tagClikOne = false
    private var tagClikTwo = false
    private val listMale = ArrayList<BookTypeData>()
    private val listFemale = ArrayList<BookTypeData>()
    private val recordClik = ArrayList<Int>()

    override fun setRootView(): Int {
        ////透明状态栏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return R.layout.activity_splash_new
    }

    override fun getIntentBundle(intent: Intent) {
        val json = intent.getStringExtra(BOOK_TYPE)
        // The TypeToken keeps the generic List element type, which Gson needs in order to build
        // BookTypeData objects from the array.
        val type = object : TypeToken<List<BookTypeData>>() {}.type
        val list = GsonManager.getInstance().gson.fromJson<List<BookTypeData>>(json, type)
        for (data in list) {
            // A sex of 1 goes to the male grid and 2 to the female grid; any other value is
            // dropped.
            when (data.sex) {
                1 -> listMale.add(data)
                2 -> listFemale.add(data)
            }
        }
    }

    override fun init() {
        ac_splash_new_jump.setOnClickListener {
            // Skipping stores sex 1 and opens main tab 0 without saving any book types.
            SharedPreUtils.getInstance(this).putInt(CommenTag.SHAREP_SEX, 1)
            MainActivity.goToMainActivity(this, 0)
            finish()
        }
    }

    override fun initData() {
        val adapterOne = SplashMaleAdapter(this, listMale)
        val adapterTwo = SplashFemaleAdapter(this, listFemale)
        ac_splash_new_recycler_one.layoutManager = GridLayoutManager(this, 3)
        ac_splash_new_recycler_one.adapter = adapterOne
        ac_splash_new_recycler_two.layoutManager = GridLayoutManager(this, 3)
        ac_splash_new_recycler_two.adapter = adapterTwo
        // Example: with two female items picked (tagClikTwo true), tapping a male item resets the
        // female adapter and clears tagClikTwo, then checkSubmit recomputes the button from both
        // clikLists.
        adapterOne.clikActionListen = object : SplashMaleAdapter.ClikActionListen {
            override fun onCliked(isCliked: Boolean) {
                tagClikOne = isCliked
                if (tagClikTwo) {
                    adapterTwo.resetClikAction()
                    tagClikTwo = false
                }
                checkSubmit(adapterOne.clikList, adapterTwo.clikList)
            }
        }
        adapterTwo.clikActionListen = object : SplashFemaleAdapter.ClikActionListen {
            override fun onCliked(isCliked: Boolean) {
                tagClikTwo = isCliked
                if (tagClikOne) {
                    adapterOne.resetClikAction()
                    tagClikOne = false
                }
                checkSubmit(adapterOne.clikList, adapterTwo.clikList)
            }
        }
        ac_splash_new_submit.setOnClickListener {

            // The selected state acts as the enabled flag, and only checkSubmit sets it.
            if (!ac_splash_new_submit.isSelected) {
                return@setOnClickListener
            }
            val json = JSONObject()
            // The male grid is checked first; if it holds ids 5 and 9, the saved JSON is
            // {"type_one":5,"type_two":9}.
            if (adapterOne.clikList.size == 2) {
                json.put("type_one", adapterOne.clikList.get(0))
                json.put("type_two", adapterOne.clikList.get(1))
                CommenTag.saveBookTypes(this, json.toString())
                MainActivity.goToMainActivityHome(this)
                finish()
            } else if (adapterTwo.clikList.size == 2) {
                json.put("type_one", adapterTwo.clikList.get(0))
                json.put("type_two", adapterTwo.clikList.get(1))
                CommenTag.saveBookTypes(this, json.toString())
                MainActivity.goToMainActivityHome(this)
                finish()
            } else {
                json.put("type_one", 0)
                json.put("type_two", 0)
                CommenTag.saveBookTypes(this, json.toString())
                MainActivity.goToMainActivityHome(this)
                finish()
            }
        }
    }

    /**
     * The button turns selected as soon as either list reaches exactly two entries, and turns
     * unselected for any other count, including one or three.
     */
    private fun checkSubmit(recordMale: List<Int>, recordFemale: List<Int>) {
        if (recordMale.size == 2) {
            recordClik.addAll(recordMale)
            ac_splash_new_submit.isSelected = true
        } else if (recordFemale.size == 2) {
            recordClik.addAll(recordFemale)
            ac_splash_new_submit.isSelected = true
        } else {
            ac_splash_new_submit.isSelected = false
        }
    }

    override fun onDestorys() {
        // Lets each list drop its adapter, which disposes its holders' bus subscriptions.
        ac_splash_new_recycler_one.adapter = null
        ac_splash_new_recycler_two.adapter = null
    }
    override fun onPauses() {}
    override fun onResumes() {}

    companion object {

        private const val BOOK_TYPE = "book_type"
        /**
         * Takes the category list as a JSON string, which getIntentBundle parses under the same
         * extra key.
         */
        fun goToSplashNewActivity(ctx: Context, list: String) {
            val intent = Intent(ctx, SplashNewActivity::class.java)
            intent.putExtra(BOOK_TYPE, list)
            ctx.startActivity(intent)
        }
    }
}
