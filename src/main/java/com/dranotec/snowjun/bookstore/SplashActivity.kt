/*
 * Lets the user pick one of two options on a start screen and enables the start button only after
 * a choice. Start then saves the choice and a matching book-type JSON through CommenTag, opens the
 * main screen and closes this one. The choice lives in the sex field, which setSelect writes and
 * the start branch of onClick reads.
 */
package com.dranotec.snowjun.bookstore

import android.content.Context
import android.content.Intent
import android.view.View
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import kotlinx.android.synthetic.main.activity_splash.*
import org.json.JSONObject

class SplashActivity : BaseActivity(), View.OnClickListener {
    override fun setRootView(): Int {
        return R.layout.activity_splash
    }


    override fun init() {
        // Start stays unselected until setSelect runs, which is what the start branch of onClick
        // checks.
        activity_splash_start.isSelected = false
        activity_splash_male.setOnClickListener(this)
        activity_splash_female.setOnClickListener(this)
        activity_splash_start.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun onResumes() {
    }

    override fun onPauses() {
    }

    /**
     * Left empty without calling super, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {

    }

    override fun onDestorys() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.activity_splash_male -> {//男
                setSelect(1)
            }
            R.id.activity_splash_female -> {//女
                setSelect(2)
            }
            R.id.activity_splash_start -> {
                // Taps before a choice are ignored, since only setSelect marks the button
                // selected.
                if (!activity_splash_start.isSelected) {
                    return
                }
                CommenTag.saveCheckSex(this, sex)
                val jsonObject = JSONObject()
                // Maps the choice to book types: 1 stores {"type_one":0,"type_two":0} and 2 stores
                // {"type_one":1,"type_two":1}. Any other value would store an empty object, but
                // the start check above lets only 1 or 2 through.
                when (sex) {
                    1 -> {
                        jsonObject.put("type_one", 0)
                        jsonObject.put("type_two", 0)
                    }
                    2 -> {
                        jsonObject.put("type_one", 1)
                        jsonObject.put("type_two", 1)
                    }
                }

                CommenTag.saveBookTypes(this, jsonObject.toString())
                MainActivity.goToMainActivityHome(this)
                // Finishing removes this screen, so going back from the main screen does not land
                // here.
                finish()
            }
        }
    }


    /**
     * 0 means nothing has been chosen yet.
     */
    private var sex = 0

    /**
     * Hides both markers before showing the chosen one, so switching choices leaves only one
     * visible.
     */
    private fun setSelect(sex: Int) {
        activity_splash_male_selected.visibility = View.GONE
        activity_splash_female_selected.visibility = View.GONE
        this.sex = sex
        when (sex) {
            1 -> {//男
                activity_splash_male_selected.visibility = View.VISIBLE
                activity_splash_start.isSelected = true
            }
            2 -> {//女
                activity_splash_female_selected.visibility = View.VISIBLE
                activity_splash_start.isSelected = true
            }
        }
    }


    companion object {
        fun goToSplashActivity(ctx: Context) {
            val intent = Intent(ctx, SplashActivity::class.java)
            ctx.startActivity(intent)
        }
    }

}
