/*
 * Collects a report text and an optional contact text, shows a running character count, and
 * submits both through the BookService sendReport call. init wires the back icon, the text watcher
 * and the submit button; a submit click checks for empty text and for a request already in flight
 * before calling sendReport. sendReport builds a JSON body and sends it on switched schedulers. On
 * success the flag is cleared and the screen closes; on error the flag is cleared, the message
 * goes to CommenTag.sendUMMessage, and the screen stays open so the user can retry.
 */
package com.dranotec.snowjun.bookstore.book_mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

import kotlinx.android.synthetic.main.activity_report.*

import org.json.JSONObject

class ReportActivity : BaseActivity() {
    companion object {
        fun goToReportActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, ReportActivity::class.java))
        }
    }

    /**
     * True while a report request is in flight; the submit click sets it and both callbacks clear
     * it, so extra taps while waiting are ignored.
     */
    private var isReport = false
    override fun setRootView(): Int {
        val window = window
        // Light status bar icons and a layout that extends under the status bar are set before the
        // layout id is handed back.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        return R.layout.activity_report
    }

    override fun onPauses() {

    }

    override fun onResumes() {

    }

    override fun onDestorys() {

    }

    override fun getIntentBundle(intent: Intent) {

    }

    override fun init() {
        ac_report_title.setTitleClikListener(object : CommenTitleView.TitleClikListen {
            override fun onLeftIconClik() {
                finish()
            }

            override fun onRightHomeClik() {

            }

            override fun onRightSearchClik() {

            }

            override fun onRightMoreClik() {

            }

        })
        ac_report_edit_one.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only displays the count against 200, e.g. 37 typed characters show "37/200";
                // nothing here limits the text.
                ac_report_edit_num.text = "" + s.toString().length + "/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        ac_report_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty report text sends nothing; the contact field is not checked, so it may be
                // sent empty.
                if(ac_report_edit_one.text == null || ac_report_edit_one.text.toString().length == 0)
                    return
                if(isReport)
                    return
                // The flag is set before the request starts, so a quick second tap already sees
                // it.
                isReport = true
                sendReport()
            }
        })
    }

    private fun sendReport(){
        val json = JSONObject()
        json.put("channel", "cc27")
        // The user id comes from CommenTag.getUserData for this context.
        json.put("uid", CommenTag.getUserData(this).id)
        json.put("content", ac_report_edit_one.text.toString())
        json.put("contact", ac_report_edit_two.text.toString())
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .sendReport(json.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(data: String?) {
                        isReport = false
                        finish()
                    }

                    // finish is not called here, so the typed text stays and submit can be tapped
                    // again.
                    override fun onError(errorMsg: String?) {
                        isReport = false
                        CommenTag.sendUMMessage(this@ReportActivity,
                                "http://books.example/index/feedback/saveopinioninfo",
                                "cc27",
                                errorMsg
                        )
                    }

                })
    }


    override fun initData() {

    }

}
