/*
 * Startup screen that runs full screen, starts background requests whose answers are stored
 * through CommenTag, asks for permissions and then decides where the app goes next. After the
 * permission answer, getBook either sends the locally collected books for an update check or, with
 * an empty shelf, fetches recommended books and adds them to the shelf through VMBookDetailInfo.
 * Navigation goes through TransitionHandler: a START_TAG message routes to SplashActivity,
 * MainActivity or a given book, and a START_AD message loads the splash ad. getBook always posts a
 * 5-second START_TAG fallback, and the network callbacks, the add-book counter and the ad listener
 * may route sooner. The canJump flag, set and cleared by onResume, onPause and next, keeps the ad
 * path from leaving while the screen is not in front.
 */
package com.dranotec.snowjun.bookstore

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.google.gson.reflect.TypeToken
import com.huawei.android.hms.agent.HMSAgent
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.norvatix.snowjun.readviewlibrary.imp.IBookDetail
import com.norvatix.snowjun.readviewlibrary.model.BookBean
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.view_model.VMBookDetailInfo
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.AdShowData
import com.dranotec.snowjun.bookstore.book_data.BookChapterUpdateData
import com.dranotec.snowjun.bookstore.book_data.BookShelfRecommendData
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_splash.SplashNewActivity
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class StartActivity : AppCompatActivity() {
    /**
     * Two-step gate for leaving after the ad: next() leaves only when this is already true and
     * otherwise just sets it, so a dismissal while paused waits for the following onResume.
     */
    private var canJump: Boolean = false
    /**
     * Wall-clock start of the ad request in ms, which onNoAD subtracts to keep the screen up for
     * at least 2000 ms.
     */
    private var fetchSplashADTime: Long = 0
    /**
     * Created in getBook, so non-null also tells onResume that startup work has begun and the
     * fallback must be posted again.
     */
    private var mModel: VMBookDetailInfo?=null
    /**
     * Number of addBookShelf calls still waiting for addBookCallback; reaching 0 may trigger
     * routing.
     */
    private var total:Int=0
    private var TAG= StartActivity::class.java.simpleName
    /**
     * Holds the activity only weakly, and its messages are the single path for timed routing and
     * for starting the ad.
     */
    private var handler = TransitionHandler(this)
    /**
     * Ground book chosen by the server on a first start; while empty, the handler routes by
     * checkSex instead of opening a book.
     */
    private var bookId=""
    private var chapterId=-1
    private var activityRef: WeakReference<StartActivity>? = null
    /**
     * Callbacks and the handler reach the activity through this reference with !!, so they expect
     * the activity to still be alive.
     */
    init {
        activityRef = WeakReference(this@StartActivity)
    }

    //所需的所有权限信息
    private val mPermissionList = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,         //写入权限
            Manifest.permission.READ_PHONE_STATE,               //读取手机状态权限
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.REQUEST_INSTALL_PACKAGES
    )
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)//设置全屏
        setContentView(R.layout.activity_start)
        Log.i("channel","cc27")
        Log.e("channel","cc27".substring(0,2))
        // The connect result is only logged and nothing else waits for it.
        HMSAgent.connect(this) { rst ->
            Log.e("huawei", "HMS connect end:$rst")
        }
        // These four requests run alongside the rest of startup and only store their answers, so
        // the splash ad flag read later in getBook may not yet hold this launch's answer.
        getWeChat()
        showAd()
        showEcharge()
        showIsShared()
        // Device info is sent only while the send tag is 0 and a device token is stored; it
        // carries the stored user id, the value 1 and the device type.
        if (CommenTag.getDeviceTokenSendTag(this@StartActivity)==0){
            if (CommenTag.getDeviceToken(this@StartActivity).isNotEmpty()){
                MyPushService.getInstances(this@StartActivity).sendDeviceInfo(CommenTag.getUserData(activityRef!!.get()!!).id,1,CommenTag.getDeviceType(this@StartActivity))
            }
        }
        // Requested last, so getBook and every route out of this screen wait for the permission
        // answer, or run at once below API 23.
        this.getPermission()
    }

    private fun getPermission() {
        // 版本判断。当手机系统大于等于 23 时，才需要动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            //申请权限
            ActivityCompat.requestPermissions(this@StartActivity, mPermissionList, 123)
        } else {
            getBook()
        }
    }

    //请求权限后回调的方法
    //参数： requestCode  是我们自己定义的权限请求码
    //参数： permissions  是我们请求的权限名称数组
    //参数： grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {


        when (requestCode) {
            123 //123 就是我们在上面自己定义的请求码
            -> {

                // Only when exactly four results come back is the first one, the write permission,
                // checked: a denial stores 1 and closes without routing, a grant stores -1, and
                // any other result length goes straight on to getBook.
                if (grantResults.size >= 1 && grantResults.size == 4) {
                    val writeResult = grantResults[0]    // 写入判断
                    if (writeResult != PackageManager.PERMISSION_GRANTED) {
                        CommenTag.savePermission(this@StartActivity, 1)
                        finish()
                        return
                    } else {
                        CommenTag.savePermission(this@StartActivity, -1)
                    }
                }
                getBook()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // canJump starts false, so the first resume only arms it. A later resume after a pause,
        // such as an ad click leaving the screen, completes the jump that next() left pending.
        // Otherwise, once getBook has run, the 5-second fallback that onPause dropped is posted again.
        if (canJump) {
            this.next()
        } else if (mModel != null) {
            handler.sendEmptyMessageDelayed(CommenTag.START_TAG, 5000)
        }
        canJump = true
        MobclickAgent.onResume(this)

    }

    override fun onPause() {
        super.onPause()
        canJump = false
        MobclickAgent.onPause(this)
        // Drops every pending message 1 and 2, including the 5-second fallback, which onResume
        // posts again.
        handler.removeCallbacksAndMessages(null)
    }

    private fun checkSex():Int{
        return CommenTag.getCheckSex(activityRef!!.get()!!)
    }
    private fun checkFirstStart():Int{
        return CommenTag.getFirstStart(activityRef!!.get()!!)
    }
    /**
     * Sets up the add-book callback, picks the update check or the recommendation request, and
     * posts the fallback and, when allowed, the ad.
     */
    private fun getBook() {
        mModel= VMBookDetailInfo(this, object : IBookDetail {
            override fun addBookCallback() {
                // Each finished add lowers the counter, e.g. three added books give total 3 and
                // the third callback reaches 0. With the splash ad flag at 1 this returns, leaving
                // routing to the ad path or the fallback.
                total--
                if (total==0) {
                    if (CommenTag.getIsShowSplashAd(activityRef!!.get()!!) == 1) {
                        return
                    }
                    handler.sendEmptyMessage(CommenTag.START_TAG)
                }
            }
            override fun showLoading() {
            }

            override fun stopLoading() {
            }

            override fun getBookInfo(bookBean: BookBean?) {
            }
        })
        // A non-empty list of collected books means the shelf already exists, so only updates are
        // checked.
        val list=CollBookHelper.getsInstance(activityRef!!.get()!!).findAllBooksIsCollection()
        if(list!=null&&list.isNotEmpty()){
            getBookUpdate(list)
            // Posted in both branches so routing happens within 5 s even if the request hangs;
            // whichever START_TAG runs first finishes the activity, and onPause then clears the
            // rest.
            handler.sendEmptyMessageDelayed(CommenTag.START_TAG,5000)
        }else{
            getShelfRecommend()
            handler.sendEmptyMessageDelayed(CommenTag.START_TAG,5000)
        }

        // The ad is scheduled at 2 s only when the splash flag is 1 and checkSex is not -1; with
        // -1 the handler's routing runs without an ad.
        if (CommenTag.getIsShowSplashAd(activityRef!!.get()!!) == 1&&checkSex()!=-1){
            handler.sendEmptyMessageDelayed(CommenTag.START_AD,2000)
        }
    }
    /**
     * Fetches recommended books for the empty shelf; on a first start it also reads the ground
     * book to open, otherwise it adds the books and may route at once.
     */
    private fun getShelfRecommend(){
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .bookShelfRecomend("cc27")
                .compose(Transformer.switchSchedulers())
                .subscribe(
                        object : RxObserver<String?>() {
                            @SuppressLint("CheckResult")
                            override fun onSuccess(t: String?) {
                                val recommend=GsonManager.getInstance().gson.fromJson(t!!,BookShelfRecommendData::class.java)
                                if (recommend!=null){
                                    // First start: the add callbacks and the fallback do the
                                    // routing, since this branch never sends START_TAG itself.
                                    if (checkFirstStart()==-1){
                                        CommenTag.pushCommenTag(activityRef!!.get()!!,CommenTag.TAG_ONE)
                                        // Set before the adds so each addBookCallback counts down
                                        // from the list size.
                                        total=recommend.list!!.size
                                        for (i in recommend.list!!.indices){
                                            mModel!!.addBookShelf(activityRef!!.get()!!,createCollBook(recommend.list!![i]),CommenTag.getUserData(activityRef!!.get()!!).id)
                                        }
                                        // With no ground book, or a bookId of 0, bookId stays
                                        // empty and the handler routes by checkSex.
                                        if (recommend.ground==null){
                                            return
                                        }
                                        if (recommend.ground!!.bookId.toInt()==0){
                                            return
                                        }
                                        bookId=recommend.ground!!.bookId
                                        // zid is stepped down by one for chapterId, e.g. zid 5
                                        // gives 4.
                                        chapterId=recommend.ground!!.zid-1
                                        // A ground book already in the list was added above, so it
                                        // is not added twice and total is unchanged; bookId stays
                                        // set so the handler still opens it.
                                        for (i in recommend.list!!.indices){
                                            if (recommend.ground!!.bookId==recommend.list!![i].bookId){
                                                return
                                            }
                                        }
                                        // Counts the extra add so the countdown waits for the
                                        // ground book too, e.g. 3 listed books plus the ground
                                        // book give 4.
                                        total++
                                        mModel!!.addBookShelf(activityRef!!.get()!!,createCollBook(recommend.ground!!),CommenTag.getUserData(activityRef!!.get()!!).id)
                                    }else{
                                        // Later start: all books are added and, when the splash ad
                                        // flag is 0, routing happens at once without waiting for
                                        // the callbacks.
                                        total=recommend.list!!.size
                                        for (data in recommend.list!!){
                                            mModel!!.addBookShelf(activityRef!!.get()!!,createCollBook(data),CommenTag.getUserData(activityRef!!.get()!!).id)
                                        }
                                        if (CommenTag.getIsShowSplashAd(activityRef!!.get()!!) == 0) {
                                            handler.sendEmptyMessage(CommenTag.START_TAG)
                                        }
                                    }
                                }
                            }

                            // The failure is reported with the endpoint and channel; with the
                            // splash ad flag at 1 the ad or the fallback routes instead.
                            override fun onError(errorMsg: String?) {
                                CommenTag.sendUMMessage(activityRef!!.get()!!,"http://bookstore.example/index/index/frameBook1","cc27",errorMsg)
                                if (CommenTag.getIsShowSplashAd(activityRef!!.get()!!) == 0) {
                                    handler.sendEmptyMessage(CommenTag.START_TAG)
                                }
                            }
                        }
                )
    }
    /**
     * Sends the category request and hands the raw response to SplashNewActivity before finishing;
     * on error only the report is sent and nothing navigates.
     */
    private fun getBookType(){
        val param= JSONObject()
        param.put("channel","cc27")
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .bookType(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(
                        object : RxObserver<String?>() {
                            override fun onSuccess(t: String?) {
                                SplashNewActivity.goToSplashNewActivity(this@StartActivity,t!!)
                                finish()
                            }

                            override fun onError(errorMsg: String?) {
                                CommenTag.sendUMMessage(this@StartActivity,"http://bookstore.example/index/book/getallcategory","cc27",errorMsg)
                            }
                        }
                )
    }
    /**
     * Builds the body as channel plus a books array of {bookId, totalChapter}, e.g. a book whose
     * last stored chapter has chapterId 40 sends 40 and a book with no stored chapters sends "0".
     */
    private fun getBookUpdate(listData: List<CollBookBean> ?){
        if(listData!=null&&listData.isNotEmpty()){
            val param=JSONObject()
            val books= JSONArray()
            for (it in listData){
                val book=JSONObject()
                book.put("bookId",it.get_id())
                // The null and empty checks must come before last(), which throws on an empty
                // list.
                if (BookChapterHelper.getsInstance(activityRef!!.get()!!).findBookChapter(it.get_id())!=null
                &&BookChapterHelper.getsInstance(activityRef!!.get()!!).findBookChapter(it.get_id()).isNotEmpty()){
                    book.put("totalChapter",BookChapterHelper.getsInstance(activityRef!!.get()!!).findBookChapter(it.get_id()).last().chapterId)
                }else{
                    book.put("totalChapter","0")
                }
                books.put(book)
            }
            param.put("channel","cc27")
            param.put("books",books)
            getUpdate(param)
        }
    }
    /**
     * Posts the shelf state, flags books the server reports as changed, then routes unless the ad
     * is going to run.
     */
    private fun getUpdate(param: JSONObject){
        RxHttpUtils
                .getSInstance()
                .createSApi(BookService::class.java)
                .getBookShelfUpdate(param.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(
                        object : RxObserver<String?>() {
                            override fun onSuccess(t: String?) {
                                val listType = object : TypeToken<List<BookChapterUpdateData>>() {
                                }.type
                                val data= GsonManager.getInstance().gson.fromJson<List<BookChapterUpdateData>>(t!!,listType)
                                // A non-zero status marks the local book as updated and saves it;
                                // a bookid with no local book ends onSuccess here, before any
                                // routing, leaving the 5-second fallback.
                                for (s in data){
                                    if (s.status!=0){
                                        val book=CollBookHelper.getsInstance(activityRef!!.get()!!).findBookById(s.bookid.toString())
                                        if (book!=null){
                                            book.setIsUpdate(true)
                                            CollBookHelper.getsInstance(activityRef!!.get()!!).saveBook(book)
                                        }else{
                                            return
                                        }
                                    }
                                }
                                // Routes at once when checkSex is -1, because getBook scheduled no
                                // ad then, or when the splash flag is 0; otherwise the ad at 2 s
                                // takes over.
                                if (checkSex()==-1){
                                    handler.sendEmptyMessage(CommenTag.START_TAG)
                                }else if (CommenTag.getIsShowSplashAd(activityRef!!.get()!!) == 0) {
                                    handler.sendEmptyMessage(CommenTag.START_TAG)
                                }
                            }
                            // Same routing rule as onSuccess, after the failure is reported.
                            override fun onError(errorMsg: String?) {
                                CommenTag.sendUMMessage(activityRef!!.get()!!,"http://bookstore.example/index/book/recentRead","cc27",errorMsg)
                                if (checkSex()==-1){
                                    handler.sendEmptyMessage(CommenTag.START_TAG)
                                }else if (CommenTag.getIsShowSplashAd(activityRef!!.get()!!) == 0) {
                                    handler.sendEmptyMessage(CommenTag.START_TAG)
                                }
                            }
                        }
                )
    }
    private fun getWeChat(){
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getWeChatKey()
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String?>() {
                    override fun onSuccess(t:String?) {
                        // Only the "keyword" field is kept, read as a String.
                        val data=JSONObject(t)
                        CommenTag.saveWeChatKey(activityRef!!.get()!!,data["keyword"] as String)
                    }



                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg.toString())
                    }
                })
    }
    /**
     * Stores one show flag per ad seat from the server list: seat 1 is the splash flag read by
     * getBook and the callbacks, seats 2 to 4 are the other flags, and any other seat is ignored.
     */
    private fun showAd(){
        val data=JSONObject()
        data.put("channel","cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getShowAd(data.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String?>() {
                    override fun onSuccess(t: String?) {
                        val listType = object : TypeToken<List<AdShowData>>() {
                        }.type
                        val data= GsonManager.getInstance().gson.fromJson<List<AdShowData>>(t!!,listType)
                        for (s in data){
                            when(s.seat){
                                1->{
                                    CommenTag.saveIsShowSplashAd(activityRef!!.get()!!,s.status)
                                }
                                2->{
                                    CommenTag.saveIsShowBannerAd(activityRef!!.get()!!,s.status)
                                }
                                3->{
                                    CommenTag.saveIsShowReadBannerAd(activityRef!!.get()!!,s.status)
                                }
                                4->{
                                    CommenTag.saveIsShowReadImageAd(activityRef!!.get()!!,s.status)
                                }
                            }
                        }
                    }
                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg.toString())
                    }
                })
    }
    /**
     * Only success or failure matters: success stores 0 whatever the body holds, failure stores 1.
     */
    private fun showIsShared(){
        val data=JSONObject()
        data.put("channel","cc27")
        data.put("uid",CommenTag.getUserData(activityRef!!.get()!!).id)
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getShared(data.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String?>() {
                    override fun onSuccess(t: String?) {
                        CommenTag.saveIsShared(activityRef!!.get()!!,0)
                    }
                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg.toString())
                        CommenTag.saveIsShared(activityRef!!.get()!!,1)
                    }
                })
    }
    private fun showEcharge(){
        val data=JSONObject()
        data.put("channel","cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getShowEcharge(data.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String?>() {
                    override fun onSuccess(t: String?) {
                        // The whole response body is parsed as an Int and stored as the recharge
                        // flag.
                        CommenTag.saveIsShowEcharge(activityRef!!.get()!!,t!!.toInt())
                    }
                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg.toString())
                    }
                })
    }
    /**
     * Loads the splash ad into the container and wires its listener to next() and to the START_TAG
     * fallback.
     */
    private fun fetchSplashAD() {
        fetchSplashADTime = System.currentTimeMillis()
        val activity=activityRef!!.get()
        val adListener = object : SplashADListener {
            override fun onADClicked() {
            }

            override fun onADDismissed() {
                // Goes through next() so a dismissal while paused, e.g. after an ad click, waits
                // for onResume to leave.
                next()
            }

            override fun onADPresent() {
                // The skip view is shown only once an ad is actually on screen.
                findViewById<TextView>(R.id.skip_view).visibility = View.VISIBLE
            }

            override fun onADTick(millisLeft: Long) {
                // The shown count is the rounded seconds left minus 2, e.g. 4600 ms shows 3.
                findViewById<TextView>(R.id.skip_view).text = String.format("点击跳过 %d", Math.round(millisLeft / 1000f) - 2)
            }

            override fun onNoAD(p0: AdError?) {
                var alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime//从拉广告开始到onnoAD已经消耗了多少时间
                var shouldDelayMills = if (alreadyDelayMills > 2000) 0L else 2000 - alreadyDelayMills//根据这个消耗的时长，计算需要延时的时长

                // The wait fills up the 2-second minimum, e.g. a no-ad answer after 700 ms waits
                // 1300 ms, and one after 2500 ms routes at once.
                handler.sendEmptyMessageDelayed(CommenTag.START_TAG, shouldDelayMills)
            }

            override fun onADExposure() {
            }

        }
        // Passing skip_view lets the ad SDK use it as the skip button while the ad shows.
        SplashAD(activity, findViewById<FrameLayout>(R.id.splash_container), findViewById<TextView>(R.id.skip_view), "YOUR_GDT_APP_ID","YOUR_GDT_SPLASH_POS_ID", adListener, 0)
        findViewById<TextView>(R.id.skip_view).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Tapping skip goes straight to the home screen, bypassing canJump and the
                // handler's routing.
                MainActivity.goToMainActivityHome(activityRef!!.get()!!)
                finish()
            }
        })
    }
    /**
     * Needs two calls while in front to leave: the first only arms canJump, and onResume or a
     * later call completes the jump to the home screen.
     */
    private fun next() {
        if (canJump) {
            MainActivity.goToMainActivityHome(activityRef!!.get()!!)
            finish()
        } else {
            canJump = true
        }

    }
    /**
     * Turns a server book into a collected shelf entry with fixed defaults, zero chapters and the
     * current time in ms as last read.
     */
    private fun createCollBook(data:ShelfBookData): CollBookBean {
        val bookBean = CollBookBean()
        bookBean.set_id(data.bookId)
        bookBean.setTitle(data.bookName)
        bookBean.setAuthor(data.bookAuthor)
        bookBean.setShortIntro(data.bookContenUrl)//把书源地址临时存在简介
        bookBean.setCover(data.bookIconUrl)
        bookBean.setLatelyFollower(15)
        bookBean.setRetentionRatio(1.0)
        bookBean.setUpdated("")
        bookBean.setChaptersCount(0)
        bookBean.setLastChapter("")
        bookBean.setIsUpdate(false)
        bookBean.setOldBookId(data.oldBookId)
        bookBean.setLastRead(System.currentTimeMillis().toString())
        bookBean.setIsCollection(true)
        bookBean.setResId(data.source)
        return bookBean
    }
    override fun onDestroy() {
        // Clears pending START_TAG and START_AD messages so none runs against a finished activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    // 启动页屏蔽返回键
    override fun onBackPressed() {
    }
    /**
     * Created with the activity on the main thread, so routing and ad loading run there.
     */
    class TransitionHandler(t:StartActivity): Handler() {
        private var activityRef: WeakReference<StartActivity>? = WeakReference(t)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg!!.what){
                CommenTag.START_TAG->{
                    if (activityRef!!.get()!!.checkFirstStart()==-1){
                        // Stored before leaving, so later launches take the non-first-start
                        // branch.
                        CommenTag.saveFirstStart(activityRef!!.get()!!,1)
                        // Without a ground book (none in the answer, a bookId of 0 or no answer)
                        // bookId stays empty and the sex routing is taken. Any other value opens
                        // that book at chapterId.
                        if (activityRef!!.get()!!.bookId.isEmpty()){
                            // Both 1 and 2 open MainActivity with 1; any other value, including
                            // -1, opens SplashActivity.
                            when(activityRef!!.get()!!.checkSex()){
                                1-> {
                                    MainActivity.goToMainActivity(activityRef!!.get()!!,1)
                                    activityRef!!.get()!!.finish()
                                }
                                2->{
                                    MainActivity.goToMainActivity(activityRef!!.get()!!,1)
                                    activityRef!!.get()!!.finish()
                                }
                                else-> {
                                    activityRef!!.get()!!.startActivity(Intent(activityRef!!.get(),SplashActivity::class.java))
                                    activityRef!!.get()!!.finish()
                                }
                            }
                        }else{
                            MainActivity.goToMainActivityOpenBook(activityRef!!.get()!!, activityRef!!.get()!!.bookId,activityRef!!.get()!!.chapterId)
                            activityRef!!.get()!!.finish()
                        }
                    }else{
                        // Later start: an unset checkSex (-1) still leads to SplashActivity,
                        // otherwise to the home screen.
                        if (CommenTag.getCheckSex(activityRef!!.get()!!) == -1) {
                            SplashActivity.goToSplashActivity(activityRef!!.get()!!)
                            activityRef!!.get()!!.finish()
                        } else {

                            MainActivity.goToMainActivityHome(activityRef!!.get()!!)
                            activityRef!!.get()!!.finish()
                        }
                    }
                }
                CommenTag.START_AD->{
                    // From here the ad listener usually ends the screen, and onNoAD posts
                    // START_TAG when no ad comes.
                    activityRef!!.get()!!.fetchSplashAD()
                }
            }
        }
    }
}
