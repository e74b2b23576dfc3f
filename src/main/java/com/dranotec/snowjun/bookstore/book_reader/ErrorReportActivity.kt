/*
 * Reports a problem with a book chapter. Callers start it through the companion launcher, which
 * puts the book id, chapter id and chapter title into the intent, and getIntentBundle reads them
 * back into fields. init wires the back button, a live character counter and click handling for
 * five toggle options and submit, and initData shows the chapter title. On submit, onClick builds
 * a JSON map of the toggled options and checks that one is chosen and no send is running.
 * sendError then adds user and form data, posts it, and closes the screen on success.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

import kotlinx.android.synthetic.main.activity_error_report.*

import org.json.JSONObject

class ErrorReportActivity : BaseActivity(), View.OnClickListener {


    private var bookId=""
    /**
     * Starts as "0" until getIntentBundle replaces it with the intent extra.
     */
    private var chapterId="0"
    private var chapterTitle=""
    /**
     * Guards against sending twice. onClick sets it before sendError, and both network callbacks
     * clear it.
     */
    private var isReport=false
    /**
     * Set by the submit branch when any option is toggled on, and checked before sending.
     */
    private var isSelected=false
    override fun setRootView(): Int {
        val decorView = window.decorView
        // Lets the layout draw under the status bar and asks for dark status bar icons over a
        // light background.
        val options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.setSystemUiVisibility(options)
        return R.layout.activity_error_report
    }

    override fun getIntentBundle(intent: Intent) {
        // The keys match those written by goToErrorReportActivity, so this only gets values when
        // the screen is started through that launcher.
        bookId=intent.getStringExtra(ERROR_BOOK_ID)
        chapterId=intent.getStringExtra(ERROR_CHAPTER_ID)
        chapterTitle=intent.getStringExtra(ERROR_CHAPTER_TITLE)
    }

    override fun init() {
        ac_error_report_title.setTitleClikListener(object :CommenTitleView.TitleClikListen{
            override fun onRightMoreClik() {
            }

            override fun onRightHomeClik() {
            }

            override fun onLeftIconClik() {
              finish()
            }

            override fun onRightSearchClik() {
            }
        })

        ac_error_report_edit.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                 // Shows the current length over 200 after every edit, so 37 typed characters show
                 // "37/200".
                 ac_error_report_num.setText(s.toString().length.toString()+"/200")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        ac_error_report_one.setOnClickListener(this)
        ac_error_report_two.setOnClickListener(this)
        ac_error_report_three.setOnClickListener(this)
        ac_error_report_four.setOnClickListener(this)
        ac_error_report_five.setOnClickListener(this)
        ac_error_report_sumbit.setOnClickListener(this)
    }

    override fun initData() {
        ac_error_report_name.setText(chapterTitle)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ac_error_report_one->{

                // Each option keeps its on or off state in the view's own isSelected flag, and the
                // icon is swapped to match. The other four branches do the same, and submit reads
                // these flags.
                if(ac_error_report_one.isSelected){
                    ac_error_report_one.isSelected=false

                    ac_error_report_one_image.setImageResource(R.mipmap.icon_selected_no)
                }else{
                    ac_error_report_one.isSelected=true
                    ac_error_report_one_image.setImageResource(R.mipmap.icon_selected)
                }
            }
            R.id.ac_error_report_two->{
                if(ac_error_report_two.isSelected){
                    ac_error_report_two.isSelected=false

                    ac_error_report_two_image.setImageResource(R.mipmap.icon_selected_no)
                }else{
                    ac_error_report_two.isSelected=true
                    ac_error_report_two_image.setImageResource(R.mipmap.icon_selected)
                }
            }
            R.id.ac_error_report_three->{
                if(ac_error_report_three.isSelected){
                    ac_error_report_three.isSelected=false

                    ac_error_report_three_image.setImageResource(R.mipmap.icon_selected_no)
                }else{
                    ac_error_report_three.isSelected=true
                    ac_error_report_three_image.setImageResource(R.mipmap.icon_selected)
                }
            }
            R.id.ac_error_report_four->{
                if(ac_error_report_four.isSelected){
                    ac_error_report_four.isSelected=false

                    ac_error_report_four_image.setImageResource(R.mipmap.icon_selected_no)
                }else{
                    ac_error_report_four.isSelected=true
                    ac_error_report_four_image.setImageResource(R.mipmap.icon_selected)
                }
            }
            R.id.ac_error_report_five->{
                if(ac_error_report_five.isSelected){
                    ac_error_report_five.isSelected=false

                    ac_error_report_five_image.setImageResource(R.mipmap.icon_selected_no)
                }else{
                    ac_error_report_five.isSelected=true
                    ac_error_report_five_image.setImageResource(R.mipmap.icon_selected)
                }
            }
            R.id.ac_error_report_sumbit->{
                // Every key starts at 0, so options that are not chosen are still sent. A chosen
                // option gets its own position number, so choosing two and four gives error_two 2
                // and error_four 4, with the rest 0.
                val json=JSONObject()
                json.put("error_two",0)
                json.put("error_one",0)
                json.put("error_three",0)
                json.put("error_four",0)
                json.put("error_five",0)

                if(ac_error_report_one.isSelected){
                    isSelected=true
                    json.put("error_one",1)
                }

                if(ac_error_report_two.isSelected){
                    isSelected=true
                    json.put("error_two",2)
                }
                if(ac_error_report_three.isSelected){
                    isSelected=true
                    json.put("error_three",3)
                }
                if(ac_error_report_four.isSelected){
                    isSelected=true
                    json.put("error_four",4)
                }

                if(ac_error_report_five.isSelected){
                    isSelected=true
                    json.put("error_five",5)
                }

                // A tap while a request is in flight returns here before validation, so no second
                // request is posted.
                if(isReport) return
                if (!isSelected) {
                    // Nothing is sent until the user picks at least one reason.
                    Toast.makeText(this,"请选择原因",Toast.LENGTH_SHORT).show()
                    return
                }
                // Set before the request starts, so taps during the network call hit the early
                // return above.
                isReport=true
                sendError(json.toString())
            }
        }
    }

    /**
     * Wraps the option map with the user id from CommenTag, the book and chapter ids, the typed
     * description and the contact field. The map is nested as a JSON string under errorType rather
     * than as an object. The result is posted through BookService.sendReportError, and the
     * observer handles the outcome.
     */
    private fun sendError(errors:String){
        val json=JSONObject()
        json.put("uid", CommenTag.getUserData(this).id)
        json.put("bookId",bookId)
        json.put("chapterId",chapterId)
        json.put("errorType",errors)
        json.put("content",ac_error_report_edit.text.toString())
        json.put("contact",ac_error_report_phone.text.toString())
        RxHttpUtils.getSInstance().createSApi(BookService::class.java)
            .sendReportError(json.toString())
            .compose(Transformer.switchSchedulers())
            .subscribe(object : RxObserver<String>() {
                override fun onSuccess(result: String?) {
                    // Clears the guard, then closes the screen once the server accepts the report.
                    isReport=false
                    finish()
                }
                override fun onError(msg: String?) {
                     // Clears the guard so the user can submit again, and passes the failure
                     // message with a tag to CommenTag.sendUMMessage.
                     isReport=false
                    CommenTag.sendUMMessage(this@ErrorReportActivity,"http://feedback.example/index/feedback/savechaptererrorinfo","cc27",msg)
                }
            })
    }
    /**
     * Left empty, because this screen does no work at these lifecycle points.
     */
    override fun onPauses() {
    }

    override fun onResumes() {
    }

    override fun onDestorys() {
    }

    companion object {
        private val ERROR_BOOK_ID = "error_book_id"
        private val ERROR_CHAPTER_ID = "error_chapter_id"
        private val ERROR_CHAPTER_TITLE = "error_chapter_title"
        /**
         * The extra keys are private, so starting the screen here is what keeps them in step with
         * getIntentBundle.
         */
        fun goToErrorReportActivity(ctx: Context,bookId:String,chapterId:String,chapterTitle:String){
            val intent= Intent(ctx,ErrorReportActivity::class.java)
            intent.putExtra(ERROR_BOOK_ID,bookId)
            intent.putExtra(ERROR_CHAPTER_ID,chapterId)
            intent.putExtra(ERROR_CHAPTER_TITLE,chapterTitle)
            ctx.startActivity(intent)
        }
   }
}
