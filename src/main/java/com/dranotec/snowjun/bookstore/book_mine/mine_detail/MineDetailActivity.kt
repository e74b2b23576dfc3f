/*
 * Lets the user edit their profile (avatar, nickname, sex and introduction) and send the changes
 * to the server. When the screen is created, the views are filled from the stored user data
 * returned by CommenTag.getUserData. Picking an avatar goes through the TakePhoto callbacks, which
 * store the chosen file in imagFile and show a preview. Saving builds a multipart form from
 * imagFile and the current field values and posts it through BookService.userDataChange. On
 * success the reply becomes the stored user data, a refresh event is posted, MainActivity opens on
 * index 2 and this screen closes.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.UserData
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.PopItemClikListen
import com.dranotec.snowjun.bookstore.book_views.PopManager

import java.io.File

import kotlinx.android.synthetic.main.activity_mine_detail.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.devio.takephoto.app.TakePhotoActivity
import org.devio.takephoto.model.TResult
import org.json.JSONObject

class MineDetailActivity : TakePhotoActivity(), View.OnClickListener {

    companion object {
        /**
         * Starts this screen with no extras, since the intent carries nothing from the arguments.
         */
        fun goToMineDetailActivity(ctx: Context, url: String) {
            ctx.startActivity(Intent(ctx, MineDetailActivity::class.java))
        }
    }

    private val TAG: String = MineDetailActivity::class.java.simpleName
    private lateinit var listSex: List<String>
    private lateinit var listIcon: List<String>
    /**
     * Assigned in onCreate before init runs; both init and takeSuccess dereference it with !!, so
     * it must be set before either one.
     */
    private var options: RequestOptions? = null
    /**
     * Maximum introduction length, also used as the denominator of the counter text.
     */
    private val introNum = 60
    /**
     * Stays null until takeSuccess sets it; while it is null, sendChangeData adds no image part.
     */
    private var imagFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmerStatusBar()
        setContentView(R.layout.activity_mine_detail)
        // Both avatar loads use a circular crop resized to 100 by 100 pixels.
        options = RequestOptions.circleCropTransform().override(100, 100)
        init()
    }

    private fun init() {
        activity_mine_detail_back.setOnClickListener(this)
        activity_mine_detail_save.setOnClickListener(this)
        activity_mine_detail_icon_more.setOnClickListener(this)
        activity_mine_detail_icon.setOnClickListener(this)
        activity_mine_detail_tag_text.setOnClickListener(this)
        activity_mine_detail_sex.setOnClickListener(this)
        activity_mine_detail_address.setOnClickListener(this)

        aboutEditNum()

        listSex = resources.getStringArray(R.array.pop_choose_sex).toList()
        listIcon = resources.getStringArray(R.array.pop_choose_icon).toList()
        activity_mine_detail_name.text = CommenTag.getUserData(this).username
        // The stored sex is a 1-based index into pop_choose_sex, so a sex of 2 reads listSex[1]; a
        // value of 0 or one past the array size throws IndexOutOfBoundsException.
        activity_mine_detail_sex.text = listSex[CommenTag.getUserData(this).sex - 1]
        Glide.with(this)
                .load(CommenTag.getUserData(this).img)
                .apply(options!!)
                .into(activity_mine_detail_icon)
    }

    // Transparent status bar drawn over the layout, with dark status bar icons
    private fun setImmerStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Runs on every SDK version after the branch above. Assigning systemUiVisibility replaces
        // the earlier value, so LAYOUT_STABLE is not kept and LIGHT_STATUS_BAR turns the status
        // bar icons dark.
        val window = window
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
    }

    override fun takeCancel() {
        super.takeCancel()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        Log.e(TAG, "msg is $msg")
        super.takeFail(result, msg)
    }

    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        // Expects a non-null result and reads only its first image.
        Log.e(TAG, result!!.images[0].originalPath)
        // The original path is the file that was picked or captured, and sendChangeData later
        // uploads this same file.
        imagFile = File(result.images[0].originalPath)
        Glide.with(this)
                .load(imagFile)
                .apply(options!!)
                .into(activity_mine_detail_icon)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.activity_mine_detail_back -> {
                finish()
            }
            R.id.activity_mine_detail_save -> {
                sendChangeData()
            }
            R.id.activity_mine_detail_icon_more, R.id.activity_mine_detail_icon -> {
                // The popup is anchored to the introduction view. The position follows the order
                // of pop_choose_icon: 0 opens the gallery, and 1 opens the camera, which writes to
                // a new file from createIconCache.
                PopManager.showChooseListPop(this, this, activity_mine_detail_introduction, listIcon, object : PopItemClikListen {
                    override fun itemOnClik(position: Int) {
                        Log.e(TAG, "positon is $position")
                        when (position) {
                            0 -> takePhoto.onPickFromGallery()
                            1 -> takePhoto.onPickFromCapture(createIconCache())
                        }
                    }
                })
            }
            R.id.activity_mine_detail_tag_text -> {
                // Replaces the label with the edit field, and sendChangeData reads the nickname
                // from that edit field.
                activity_mine_detail_tag_edit.visibility = View.VISIBLE
                activity_mine_detail_tag_text.visibility = View.GONE
            }
            R.id.activity_mine_detail_sex -> {
                PopManager.showChooseListPop(this, this, activity_mine_detail_introduction, listSex, object : PopItemClikListen {
                    override fun itemOnClik(position: Int) {
                        // Only the label changes here; sendChangeData turns the label text into
                        // the numeric code when saving.
                        activity_mine_detail_sex.text = listSex[position]
                    }
                })
            }
        }
    }

    private fun sendChangeData() {
        val formBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        imagFile?.let {
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), it)
            formBuilder.addFormDataPart("img", imagFile!!.name, requestBody)
        }

        val param = JSONObject()
        param.put("username", CommenTag.getUserData(this).username)
        // An empty field falls back to the stored nickname, so an unedited nickname is sent
        // unchanged.
        if (activity_mine_detail_tag_edit.text.toString() != null && activity_mine_detail_tag_edit.text.toString().length != 0) {
            param.put("nickname", activity_mine_detail_tag_edit.text.toString())
        } else {
            param.put("nickname", CommenTag.getUserData(this).nickname)
        }
        // The label text maps to code "1" or "2"; any other text leaves the sex key out of param.
        when (activity_mine_detail_sex.text.toString()) {
            "男" -> param.put("sex", "1")
            "女" -> param.put("sex", "2")
        }
        // Works like the nickname rule: an empty introduction sends the stored one.
        if (activity_mine_detail_introduction.text.toString() != null && activity_mine_detail_introduction.text.toString().length != 0) {
            param.put("introduce", activity_mine_detail_introduction.text.toString())
        } else {
            param.put("introduce", CommenTag.getUserData(this).introduce)
        }
        param.put("channel", "cc27")
        param.put("uid", CommenTag.getUserData(this).id.toString())
        // All the text fields travel as a single JSON string in the "param" form part, next to the
        // optional "img" part.
        formBuilder.addFormDataPart("param", param.toString())
        val apiService = RxHttpUtils.getSInstance()
                .createSApi(BookService::class.java)
        // The service takes the list of form parts, not the built body.
        val list = formBuilder.build().parts()
        apiService.userDataChange(list)
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // If the reply is null or does not parse, userdata is null and the !!
                        // below throws inside the callback.
                        val userdata = GsonManager.getInstance()
                                .gson
                                .fromJson(datas, UserData::class.java)
                        // The server reply replaces the locally stored user data before
                        // MainActivity opens, and RXBUS_REFRESH_MINE has the Mine tab reread it.
                        CommenTag.saveUserData(this@MineDetailActivity, userdata!!)
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE, "")

                        // Index 2 is passed to MainActivity, and this screen then finishes so it
                        // does not stay on the back stack.
                        MainActivity.goToMainActivity(this@MineDetailActivity, 2)
                        finish()
                    }

                    override fun onError(errorMsg: String?) {
                        // If the screen is already closing, it returns without reporting the error
                        // or showing a toast.
                        if (this@MineDetailActivity.isFinishing) {
                            return
                        } else {
                            // Reports the failure with the endpoint, the JSON parameters that were
                            // sent and the error message.
                            CommenTag.sendUMMessage(this@MineDetailActivity, "http://books.example/index/index/upload1", param.toString(), errorMsg)
                        }
                        Toast.makeText(this@MineDetailActivity, errorMsg.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    // Shows the introduction length counter and trims input beyond introNum characters
    private fun aboutEditNum() {
        activity_mine_detail_introduction.addTextChangedListener(object : TextWatcher {
            // Holds the latest text given to onTextChanged, which afterTextChanged reads.
            private var temp: CharSequence? = null
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this.temp = s
            }

            override fun afterTextChanged(s: Editable) {
                val countWord = s.length
                // When the text is longer than introNum, the method returns here and the counter
                // keeps its last value.
                if (countWord > introNum) {
                    return
                }

                // For example, 12 characters show "12/60".
                activity_mine_detail_introduction_num.text = "$countWord/$introNum"
                selectionStart = activity_mine_detail_introduction.selectionStart
                selectionEnd = activity_mine_detail_introduction.selectionEnd
                if (temp!!.length > introNum) {
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    activity_mine_detail_introduction.setText(s)
                    activity_mine_detail_introduction.setSelection(tempSelection)
                }
            }
        })
    }

    private fun createIconCache(): Uri {
        // The file name comes from the current time in milliseconds under a temp folder on
        // external storage, so each capture gets a new file; the folder is created if it does not
        // exist.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        return Uri.fromFile(file)
    }
}
