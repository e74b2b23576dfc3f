/*
 * Runs the book reading screen: it resolves the book from the launching intent, loads its chapter
 * list from the local database or through VMBookContentInfo, and hands the book to the PageLoader
 * owned by the PageView for layout and paging. Taps and listeners drive a top title bar, a bottom
 * settings panel, a catalog and bookmark drawer, a recommendation strip, an add-to-shelf tag and
 * ad containers, and most of them read or change shared fields such as isCollected,
 * positionChapter, totalChapter and isNightMode. The call order matters: getIntentBundle must set
 * mCollBook before init and initData. initData must build mVmContentInfo, mPageLoader and
 * readModel before initBookData and initPageListener use them. onPause saves the collection flag,
 * book and reading record, and cleanAndDestroy releases the ad views and models when the screen
 * leaves.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.bumptech.glide.Glide
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.norvatix.snowjun.readviewlibrary.imp.IBookChapters
import com.norvatix.snowjun.readviewlibrary.page.PageLoader
import com.norvatix.snowjun.readviewlibrary.page.PageView
import com.norvatix.snowjun.readviewlibrary.page.TxtChapter
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import com.norvatix.snowjun.readviewlibrary.utils.ReadSettingManager
import com.norvatix.snowjun.readviewlibrary.utils.ScreenUtils
import com.norvatix.snowjun.readviewlibrary.utils.StatusBarUtils
import com.norvatix.snowjun.readviewlibrary.utils.ToastUtils
import com.norvatix.snowjun.readviewlibrary.view_model.VMBookContentInfo
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.BookExchangeData
import com.dranotec.snowjun.bookstore.book_data.ReadPageRecommendData
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_utils.LogUtils
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial.InterstitialAD
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.Timer

import kotlinx.android.synthetic.main.activity_book_read.*

import org.json.JSONObject

/**
 * 阅读器
 */
class BookReadActivity : AppCompatActivity(), View.OnClickListener {
    private val TAG = BookDetailActivity::class.java.simpleName
    /**
     * Not read anywhere in this class.
     */
    internal var isShow = false
    /**
     * Chapters taken from the local database for a collected book; initBookData clears it before
     * refilling, and the drawer-open listener treats an empty list as "no current chapter".
     */
    internal var bookChapterList: MutableList<BookChapterBean> = ArrayList()
    /**
     * Catalog position from EXTRA_POSITION, with -1 when absent; it is passed to readModel when
     * the local catalog is built.
     */
    internal var position = -1
    private var bookId = ""//书籍ID
    /**
     * Text size last applied through the size buttons, in the units ReadSettingManager.textSize
     * uses.
     */
    private var cacheFontSize = 0
    /**
     * True while the title bar and bottom setting group are shown; the centre tap uses it to
     * toggle between showBar and hideBar.
     */
    private var isShowBar = false
    internal var mPageLoader: PageLoader? = null
    internal var readModel: BookReadModel? = null
    private var isNightMode = false
    private var systemFontSize = 0
    internal var contentTag = ""
    /**
     * Reset to false on every resume; if it is true by the next pause, that pause skips the
     * balance request.
     */
    internal var isBuy = false
    /**
     * Book id of the last recommendation received; 0 means none, and a tap on the recommendation
     * strip is then ignored.
     */
    private var recommendBookId = 0
    /**
     * Exit dialog built by onBackPressed when the book is not yet collected.
     */
    private var dialog: AlertDialog? = null
    //想要申请的权限
    private val mPermissionList = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .READ_PHONE_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.REQUEST_INSTALL_PACKAGES)
    /**
     * Supplies chapters from the network and reports them back through iBookChapters;
     * cleanAndDestroy destroys it and sets it to null.
     */
    internal var mVmContentInfo: VMBookContentInfo? = null
    internal var mCollBook: CollBookBean? = null
    /**
     * True while the extended settings panel is open, so the next centre tap slides it away.
     */
    private var isShowSettingMoreGroup = false
    internal var isEmpty = false
    /**
     * Screen-dim wake lock, acquired in onResume and released in onPause so the two calls stay
     * paired.
     */
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Weak reference to this activity; the calls below dereference it with !! while the activity
     * is still alive.
     */
    internal var activityRef = WeakReference<BookReadActivity>(this)
    private var iad: InterstitialAD? = null
    /**
     * Native image ad currently shown; it is destroyed before a new one replaces it and again in
     * cleanAndDestroy.
     */
    private var nativeExpressADView: NativeExpressADView? = null
    /**
     * Banner ad of the current resume, destroyed before the next one is built and on cleanup.
     */
    private var bannerView: BannerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_book_read)
        // getIntentBundle may call finish(), but finish() does not end onCreate, so the null check
        // below is what stops init from running without a book.
        getIntentBundle(intent)
        if (mCollBook == null) {
            finish()
            return
        }
        // Permissions are requested without waiting for the result; onRequestPermissionsResult
        // closes the screen later if storage access is refused.
        getPermission()
        init()
        initData()
    }

    private fun getIntentBundle(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        val bundle = intent.getBundleExtra("bundle")
        if (bundle == null) {
            finish()
            return
        }
        // The database is searched first by the id string; the serialized bean in the bundle is
        // used only when no stored book matches.
        mCollBook = CollBookHelper.getsInstance(applicationContext).findBookById(bundle.getString(EXTRA_COLL_BOOK))
        if (mCollBook == null) {
            if (bundle.getSerializable(EXTRA_COLL_BOOK_BEAN) == null) {
                finish()
                return
            }
            mCollBook = bundle.getSerializable(EXTRA_COLL_BOOK_BEAN) as CollBookBean
            if (mCollBook == null) {
                finish()
                return
            }
        }
        position = bundle.getInt(EXTRA_POSITION, -1)
        bookId = mCollBook!!._id
        // The collection flag comes from the caller and is copied onto the bean so that later
        // saves carry it.
        isCollected = bundle.getBoolean(EXTRA_IS_COLLECTED, false)
        mCollBook!!.setIsCollection(isCollected)
    }

    private fun init() {
        StatusBarUtils.transparencyBar(this)
        // The drawer cannot be opened by swiping; only the catalog button opens it.
        activity_book_drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        activity_book_read_title.setTitleClikListener(BookReadActivityTitleClickListener(this))
        if (mCollBook != null) {
            val bookmarkHelper = BookmarkHelper.getsInstance(this)
            // The bookmark count is read off the main thread and stored in bookmarkLength when it
            // arrives; a null result counts as 0.
            bookmarkHelper.findBookmarkInRx(mCollBook!!._id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({data -> bookmarkLength = data?.size ?: 0})
        }

        // A book already on the shelf never shows the add-to-shelf tag.
        if (isCollected) {
            tag_group.visibility = View.GONE
        }
        activity_book_read_title.setOnClickListener(this)
        activity_book_read_setting_group.setOnClickListener(this)
        activity_book_read_setting.setOnClickListener(this)
        activity_book_read_last_page.setOnClickListener(this)
        activity_book_read_next_page.setOnClickListener(this)
        activity_book_read_setting_catalog.setOnClickListener(this)
        activity_book_read_setting_set.setOnClickListener(this)
        activity_book_read_setting_day.setOnClickListener(this)
        view_book_read_setting_text_size_small.setOnClickListener(this)
        view_book_read_setting_text_size_normal.setOnClickListener(this)
        view_book_read_setting_text_size_large.setOnClickListener(this)
        view_book_read_setting_page_simulation.setOnClickListener(this)
        view_book_read_setting_page_normal.setOnClickListener(this)
        view_book_read_bg_ffffff.setOnClickListener(this)
        view_book_read_bg_eedabe.setOnClickListener(this)
        view_book_read_bg_fee0e.setOnClickListener(this)
        view_book_read_bg_d5e6c8.setOnClickListener(this)
        view_book_read_bg_000000.setOnClickListener(this)
        view_book_catalog_catalog.setOnClickListener(this)
        view_book_catalog_bookmark.setOnClickListener(this)
        activity_book_read_recommend_group.setOnClickListener(this)
        tag_tag.setOnClickListener(this)
        tag_cancel.setOnClickListener(this)
        tag_submit.setOnClickListener(this)

    }

    @SuppressLint("InvalidWakeLockTag")
    private fun initData() {
        // iBookChapters is a property initializer, so it is already set when onCreate runs, even
        // though it is declared further down.
        mVmContentInfo = VMBookContentInfo(activityRef.get(), iBookChapters)
        mPageLoader = activity_book_read_page.getPageLoader(activityRef.get(), false)
        // readModel wraps the loader, so it is created only after mPageLoader exists.
        readModel = BookReadModel(this, mPageLoader!!)
        readModel!!.changeSetting(view_book_read_brightness_seekbar)//设置进度监听
        mWakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright")
        // Chapter loading starts before the listeners are attached, but its results arrive
        // asynchronously on the main thread, after initData returns.
        initBookData()
        initPageListener()
        view_book_catalog_catalog.isSelected = true
        view_book_catalog_bookmark.isSelected = false
        view_book_catalog_catalog_recycler.visibility = View.VISIBLE
        view_book_catalog_bookmark_recycler.visibility = View.GONE
        //进入页面记录日夜间模式的状态
        isNightMode = ReadSettingManager.getInstance(this).isNightMode()
        // 20 sp converted to pixels; the normal-size button applies this value.
        systemFontSize = ScreenUtils.spToPx(this, 20)
        // The stored text size is applied at once, while the buttons still show "normal" as
        // selected whatever size was stored.
        cacheFontSize = ReadSettingManager.getInstance(activityRef.get()!!).textSize
        mPageLoader!!.setTextSize(cacheFontSize)
        view_book_read_setting_text_size_small.isSelected = false
        view_book_read_setting_text_size_normal.isSelected = true
        view_book_read_setting_text_size_large.isSelected = false
        // Each time the reader opens, the stored page mode is reset to 0, the mode the simulation
        // button also applies.
        ReadSettingManager.getInstance(activityRef.get()!!).setPageMode(0)
        // Marks swatch 0 as selected in the background picker without changing the page colour
        // itself.
        showBgSelected(0)
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Acquired on every resume; onPause releases it, so each resume and pause pair holds the
        // lock exactly once.
        mWakeLock!!.acquire()
        isBuy = false
        // The banner is rebuilt on every resume, and showBannerAd destroys the previous one first.
        showBannerAd()//横幅广告
        // When the shared flag equals 1, the title bar's home button is hidden.
        if (CommenTag.getIsShared(this) == 1) {
            activity_book_read_title.rightHome.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        mWakeLock!!.release()
        // Collection state and the book are saved on every pause, so a change to isCollected made
        // by the tag or the exit dialog is stored before the screen goes away.
        mCollBook!!.setIsCollection(isCollected)
        CollBookHelper.getsInstance(this).saveBook(mCollBook)
        // The reading position is stored together with the collection flag; this relies on
        // mPageLoader, which cleanAndDestroy leaves in place.
        mPageLoader!!.saveRecord(isCollected)
        CommenTag.saveReadingBook(this, mCollBook!!._id, mCollBook!!.oldBookId, mCollBook!!.resId)
        // Skips the balance refresh when isBuy was set since the last resume.
        if (isBuy) return
        getAccountBalance()
    }

    override fun onDestroy() {
        cleanAndDestroy()
        super.onDestroy()
    }

    /**
     * Called from both onBackPressed and onDestroy; readModel and mVmContentInfo are set to null
     * so a second call skips them.
     */
    private fun cleanAndDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView!!.destroy()
        }
        bannerView?.destroy()
        if (readModel != null) {
            readModel!!.unregisterAll()
        }
        readModel = null
        if (mVmContentInfo == null) return
        mVmContentInfo!!.onDestroy()
        mVmContentInfo = null
    }

    /**
     * With isShow false, the image-ad container is emptied and hidden; with isShow true, one
     * native ad is requested and shown when it loads. Nothing happens unless the stored flag
     * equals 1.
     */
    fun showImageAd(isShow: Boolean) {
        if (CommenTag.getIsShowReadImageAd(activityRef.get()!!) != 1) return

        if (!isShow) {
            if (activity_book_read_iamge_ad.visibility == View.GONE) {
                activity_book_read_iamge_ad.removeAllViews()
            } else {
                activity_book_read_iamge_ad.visibility = View.GONE
                activity_book_read_iamge_ad.removeAllViews()
            }
            return
        }
        val adListener = object : NativeExpressAD.NativeExpressADListener {
            override fun onRenderSuccess(p0: NativeExpressADView?) {}
            override fun onADClosed(p0: NativeExpressADView?) {}
            override fun onADClicked(p0: NativeExpressADView?) {}
            override fun onADLeftApplication(p0: NativeExpressADView?) {}
            override fun onADExposure(p0: NativeExpressADView?) {}
            override fun onADOpenOverlay(p0: NativeExpressADView?) {}
            override fun onADCloseOverlay(p0: NativeExpressADView?) {}
            override fun onRenderFail(p0: NativeExpressADView?) {}
            override fun onNoAD(p0: AdError?) {
                // Logs the ad error message; this dereferences the error with !!.
                Log.e("123", p0!!.errorMsg)
            }

            // Only the first ad in the list is used: the previous ad view is destroyed, the
            // container emptied and made visible, and the new view is added centred and then
            // rendered.
            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                if (list == null) return
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER
                if (nativeExpressADView != null) {
                    nativeExpressADView!!.destroy()
                }
                if (activity_book_read_iamge_ad.childCount > 0) {
                    activity_book_read_iamge_ad.removeAllViews()
                }
                activity_book_read_iamge_ad.visibility = View.VISIBLE
                activity_book_read_iamge_ad.addView(list[0], params)
                nativeExpressADView = list[0]
                list[0].render()
            }
        }

        // Requests a full-width ad 480 units tall, with muted video autoplay and auto-play policy
        // 0.
        val nativeExpressAD = NativeExpressAD(this, ADSize(ADSize.FULL_WIDTH, 480), "YOUR_GDT_APP_ID",
                "YOUR_READ_IMAGE_AD_POS_ID", adListener)
        nativeExpressAD.setVideoOption(VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()) // 设置 video 选项

        // Asks for exactly one ad, which matches onADLoaded using list[0].
        nativeExpressAD.loadAD(1)
    }

    private fun showBannerAd() {
        // Banners are shown only when the stored banner flag equals 1.
        if (CommenTag.getIsShowReadBannerAd(activityRef.get()!!) != 1) return
        // The banner of the previous resume is destroyed and removed, so the container holds one.
        bannerView?.destroy()
        activity_book_read_banner_ad.removeAllViews()
        val bv = BannerView(this, com.qq.e.ads.banner.ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_READ_BANNER_AD_POS_ID")
        bannerView = bv
        // Sets the banner's rotation interval to 30.
        bv.setRefresh(30)// 设置广告轮播时间
        activity_book_read_banner_ad.visibility = View.VISIBLE
        bv.setADListener(object : AbstractBannerADListener() {
            override fun onNoAD(arg0: AdError?) {
                // The container collapses when no ad is available or after the ad is clicked, so
                // an empty or used banner takes no space.
                if (activity_book_read_banner_ad.visibility != View.GONE) {
                    activity_book_read_banner_ad.visibility = View.GONE
                }
            }

            override fun onADReceiv() {

            }

            override fun onADClicked() {
                super.onADClicked()
                if (activity_book_read_banner_ad.visibility != View.GONE) {
                    activity_book_read_banner_ad.visibility = View.GONE
                }
            }
        })
        bv.loadAD()
        activity_book_read_banner_ad.addView(bv)
    }

    /**
     * Posts the user id and channel to the balance API and, on success, stores the returned money,
     * VIP flag and expiry on the saved user data.
     */
    private fun getAccountBalance() {
        val param = JSONObject()
        param.put("id", CommenTag.getUserData(this).id)
        param.put("channel", "cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).userBalance(param.toString())
                .compose(Transformer.switchSchedulers<String>())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(do1: String?) {
                        val datas = GsonManager.getInstance().gson.fromJson(do1, BookExchangeData::class.java)
                        val userData = CommenTag.getUserData(this@BookReadActivity)
                        userData.money = datas.money.toString()
                        userData.isvip = datas.isvip
                        val sysTime = System.currentTimeMillis() / 1000
                        // The expiry is compared with the current time in seconds: with
                        // expire_time 1000 and a current time of 1001, isvip is forced to 0
                        // whatever the server sent.
                        if (datas.expire_time <= sysTime) {
                            userData.isvip = 0
                        }
                        CommenTag.saveVipTime(this@BookReadActivity, datas.expire_time)
                        CommenTag.saveUserData(this@BookReadActivity, userData)
                        // RXBUS_REFRESH_MINE has the Mine tab show the new balance.
                        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MINE, "")

                    }

                    override fun onError(do1: String?) {
                        LogUtils.e(TAG, do1.toString())
                        // The error is always logged, but it is reported to analytics only while
                        // the activity is not finishing.
                        if (isFinishing) return
                        CommenTag.sendUMMessage(this@BookReadActivity, "http://books.example/index/index/balance", param.toString(), do1)
                    }
                })
    }

    /**
     * 重写点击监听
     */
    override fun onClick(v: View?) {
        // Each click is dispatched by the id of the view that was clicked; v is dereferenced with
        // !!.
        when (v!!.id) {
            R.id.activity_book_read_recommend_group -> {//推荐好书
                if (recommendBookId == 0) return
                BookDetailActivity.goToBookDetailActivity(this, "" + recommendBookId)
            }
            R.id.activity_book_read_setting_catalog -> {
                // The bars are hidden first so they are not left showing behind the open drawer.
                hideBar()
                //弹出目录
                activity_book_drawerLayout.openDrawer(Gravity.START)
            }
            R.id.tag_tag -> showAnimationTag()
            R.id.tag_cancel -> hideAnimationTag()
            R.id.tag_submit -> {
                // Marks the book as collected; onPause later saves the flag on the bean and in the
                // reading record.
                isCollected = true
                tag_group.visibility = View.GONE
            }
            // This case and the bookmark case switch between the two drawer lists: one list is
            // visible and its header selected, while the other is hidden.
            R.id.view_book_catalog_catalog -> {
                //目录
                view_book_catalog_catalog.isSelected = true
                view_book_catalog_bookmark.isSelected = false
                view_book_catalog_catalog_recycler.visibility = View.VISIBLE
                view_book_catalog_bookmark_recycler.visibility = View.GONE
            }
            R.id.view_book_catalog_bookmark -> {
                //书签
                view_book_catalog_catalog.isSelected = false
                view_book_catalog_bookmark.isSelected = true
                view_book_catalog_catalog_recycler.visibility = View.GONE
                view_book_catalog_bookmark_recycler.visibility = View.VISIBLE
            }
            // Toggles night mode, setting the label and icon to match and telling the page loader.
            R.id.activity_book_read_setting_day -> {//日夜间转换
                if (isNightMode) {
                    activity_book_read_setting_day.text = "白天"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.icon_day), null, null)
                    mPageLoader!!.setNightMode(false)
                    isNightMode = false
                } else {
                    activity_book_read_setting_day.text = "夜晚"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap
                                    .icon_night), null, null)
                    isNightMode = true
                    mPageLoader!!.setNightMode(true)
                }
            }
            R.id.activity_book_read_setting_set -> {
                //更多的设置界面
                if (activity_book_read_setting_group.visibility != View.GONE) activity_book_read_setting_group
                        .visibility = View.GONE
                showAnimationBottom(activity_book_read_setting)
                isShowSettingMoreGroup = true
            }
            R.id.activity_book_read_next_page -> {//下一章
                // Bounds are checked against totalChapter: with positionChapter 9 and totalChapter
                // 10, 10 is not below 10, so a toast is shown instead of a skip.
                if (positionChapter + 1 < totalChapter) mPageLoader!!.skipToChapter(positionChapter + 1)
                else ToastUtils.show(this, "已经没有下一章了")
            }
            R.id.activity_book_read_last_page -> {//上一章
                // Chapter index 0 has no previous chapter; at 0, the check 0 - 1 >= 0 fails and a
                // toast is shown.
                if (positionChapter - 1 >= 0) mPageLoader!!.skipToChapter(positionChapter - 1)
                else ToastUtils.show(this, "已经没有上一章了")
            }
            R.id.view_book_read_setting_text_size_small -> {
                // Reads the current size from ReadSettingManager, then applies 5 less unless the
                // result would be 40 or less: 50 becomes 45, while 45 stays because 40 is not
                // above the limit.
                cacheFontSize = ReadSettingManager.getInstance(activityRef.get()!!).textSize
                if (cacheFontSize - 5 <= 40)
                    return
                mPageLoader!!.setTextSize(cacheFontSize - 5)
                view_book_read_setting_text_size_small.isSelected = true
                view_book_read_setting_text_size_normal.isSelected = false
                view_book_read_setting_text_size_large.isSelected = false
            }
            R.id.view_book_read_setting_text_size_normal -> {
                // Returns to the 20 sp size computed in initData.
                cacheFontSize = systemFontSize
                mPageLoader!!.setTextSize(systemFontSize)
                view_book_read_setting_text_size_small.isSelected = false
                view_book_read_setting_text_size_normal.isSelected = true
                view_book_read_setting_text_size_large.isSelected = false
            }
            R.id.view_book_read_setting_text_size_large -> {
                cacheFontSize = ReadSettingManager.getInstance(activityRef.get()!!).textSize
                // Applies 5 more unless the result would reach 90: 80 becomes 85, while 85 stays
                // because 90 is at the limit.
                if (cacheFontSize + 5 >= 90)
                    return
                mPageLoader!!.setTextSize(cacheFontSize + 5)
                view_book_read_setting_text_size_small.isSelected = false
                view_book_read_setting_text_size_normal.isSelected = false
                view_book_read_setting_text_size_large.isSelected = true
            }
            R.id.view_book_read_setting_page_normal -> {
                //普通翻页
                view_book_read_setting_page_simulation.isSelected = false
                view_book_read_setting_page_normal.isSelected = true
                // The normal page-turn button applies page mode 3.
                mPageLoader!!.setPageMode(3)
            }
            R.id.view_book_read_setting_page_simulation -> {
                //仿真翻页
                view_book_read_setting_page_simulation.isSelected = true
                view_book_read_setting_page_normal.isSelected = false
                mPageLoader!!.setPageMode(0)
            }
            // Each light swatch first turns night mode off, updating the label and icon, and then
            // applies its colour index; the indices 0 to 3 match those in showBgSelected.
            R.id.view_book_read_bg_ffffff -> {
                if (isNightMode) {
                    activity_book_read_setting_day.text = "白天"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.icon_day), null, null)
                    mPageLoader!!.setNightMode(false)
                    isNightMode = false
                }
                mPageLoader!!.setBgColor(0)
                showBgSelected(0)
            }
            R.id.view_book_read_bg_d5e6c8 -> {
                if (isNightMode) {
                    activity_book_read_setting_day.text = "白天"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.icon_day), null, null)
                    mPageLoader!!.setNightMode(false)
                    isNightMode = false
                }
                mPageLoader!!.setBgColor(3)
                showBgSelected(3)
            }
            R.id.view_book_read_bg_fee0e -> {
                if (isNightMode) {
                    activity_book_read_setting_day.text = "白天"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.icon_day), null, null)
                    mPageLoader!!.setNightMode(false)
                    isNightMode = false
                }
                mPageLoader!!.setBgColor(2)
                showBgSelected(2)
            }
            R.id.view_book_read_bg_eedabe -> {
                if (isNightMode) {
                    activity_book_read_setting_day.text = "白天"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.icon_day), null, null)
                    mPageLoader!!.setNightMode(false)
                    isNightMode = false
                }
                mPageLoader!!.setBgColor(1)
                showBgSelected(1)
            }
            // The black swatch applies no background index; it only marks itself selected and
            // turns night mode on if it is off.
            R.id.view_book_read_bg_000000 -> {
                showBgSelected(4)
                if (!isNightMode) {
                    activity_book_read_setting_day.text = "夜晚"
                    activity_book_read_setting_day.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.icon_night), null, null)
                    isNightMode = true
                    mPageLoader!!.setNightMode(true)
                }
            }
        }
    }

    /**
     * A collected book first reads its chapters from the database. Only a null or empty result, a
     * book flagged as updated, or an uncollected book makes VMBookContentInfo fetch chapters for
     * the user and book.
     */
    private fun initBookData() {
        if (isCollected) {
            // Cleared before the async read so that reloading does not duplicate chapters.
            bookChapterList.clear()
            BookChapterHelper.getsInstance(this).findBookChaptersInRx(mCollBook!!._id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<List<BookChapterBean>> {
                        override fun accept(beanList: List<BookChapterBean>?) {
                            if (beanList == null) {
                                mVmContentInfo!!.loadChapters(CommenTag.getUserData(this@BookReadActivity).id,mCollBook!!._id)
                                return
                            }
                            if (beanList.isEmpty()) {
                                mVmContentInfo!!.loadChapters(CommenTag.getUserData(this@BookReadActivity).id,mCollBook!!._id)
                                return
                            }
                            totalChapter = beanList.size
                            bookChapterList.addAll(beanList)
                            mCollBook!!.setBookChapters(beanList)
                            // The catalog list is filled from the local chapters before the book
                            // opens, using the position passed in the intent.
                            readModel!!.setCatalogAndBookmarkDataLocal(view_book_catalog_catalog_recycler, position, beanList)

                            mCollBook!!.bookChapters = beanList
                            // The chapter list is set on the bean before openBook, which then has
                            // chapters to page through.
                            mPageLoader!!.openBook(mCollBook)
                            // A stored book flagged as updated opens from local chapters at once
                            // and also asks for the newer chapter list.
                            if (mCollBook!!.isUpdate) {
                                //有最新章节
                                mVmContentInfo!!.loadChapters(CommenTag.getUserData(this@BookReadActivity).id,mCollBook!!._id)
                            }
                        }

                    })

        } else {
            //加载章节目录
            mVmContentInfo!!.loadChapters(CommenTag.getUserData(this).id,mCollBook!!._id)
        }
    }

    private fun initPageListener() {
        // The page-change handling is done by a separate listener class that is given this
        // activity.
        mPageLoader!!.setOnPageChangeListener(BookReadActivityPageChangeListener(this))
        activity_book_read_page.setTouchListener(object : PageView.TouchListener {
            override fun cancel() {
            }

            // Forward paging is refused while the loader reports an empty catalog; backward paging
            // is always allowed.
            override fun nextPage(): Boolean {
                return mPageLoader!!.status != PageLoader.STATUS_CATEGORY_EMPTY
            }

            override fun prePage(): Boolean {
                return true
            }

            override fun center() {
                // While status is STATUS_CATEGORY_EMPTY and a chapter position is known, a centre tap reloads that
                // chapter before toggling the bars.
                if (mPageLoader!!.status == PageLoader.STATUS_CATEGORY_EMPTY && positionChapter != -1) {
                    mPageLoader!!.skipToChapter(positionChapter)
                    isEmpty = false
                }
                // A centre tap toggles the bars, and showing them also fetches a fresh book
                // recommendation.
                if (isShowBar) {
                    hideBar()
                } else if (!isShowBar) {
                    getRecommendData()
                    showBar()
                }
                // A centre tap always closes the extended settings panel if it is open.
                if (isShowSettingMoreGroup) {
                    hideAnimationBottom(activity_book_read_setting)
                    isShowSettingMoreGroup = false
                }
            }

            override fun onTouch(): Boolean {
                return true
            }
        })
        mPageLoader!!.setOnLastTimeReadChapterListener(object : PageLoader.OnLastTimeReadChapterListener {
            // The loader reports the chapter last read, which seeds positionChapter for the
            // previous and next chapter buttons and for the reload-on-tap path.
            override fun onLastTimeChapter(chapterIndex: Int) {
                positionChapter = chapterIndex
            }

        })
        activity_book_read_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // The seek bar jumps only when the drag ends, and only if the chosen page differs from
            // the loader's current page.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = activity_book_read_progress.progress
                if (progress != mPageLoader!!.pagePos) {
                    mPageLoader!!.skipToPage(progress)
                }
            }
        })
        readModel!!.catalogSelectedListener = object : CatalogSelectedListen {
            // An index of -1 is ignored; any other index jumps to that chapter and closes the
            // drawer.
            override fun catalogSelectedPosition(position: Int) {
                if (position == -1) return
                mPageLoader!!.skipToChapter(position)
                activity_book_drawerLayout.closeDrawer(Gravity.START)
            }

            override fun bookmarkSelectedPsotion(position: Int) {
                if (position == -1) return
                val bookmark = bookmarkList!![position]
                // Set before the skip: a cached chapter reports its first page at once, and that
                // report is what rescales to the bookmarked page.
                bookmarkPagePosition = bookmark.bookmarkPosition
                bookmarkPageTotal = bookmark.totoalPostion
                mPageLoader!!.skipToChapter(bookmark.chapterPostion)
                activity_book_drawerLayout.closeDrawer(Gravity.START)
            }
        }
        // Two drawer listeners are attached: the separate class, and the one below that looks up
        // the current chapter id when the drawer opens.
        activity_book_drawerLayout.addDrawerListener(BookReadActivityDrawerListener(this))
        activity_book_drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {
                // With no locally loaded chapters, -1 is passed so getChapterId falls back to the
                // first chapter.
                if (bookChapterList.size > 0) {
                    getChapterId(mPageLoader!!.chapterPos)
                } else {
                    getChapterId(-1)
                }
            }

            override fun onDrawerClosed(drawerView: View) {//当抽屉由打开的状态完全关闭的时候调用：

            }
        })
    }

    private val iBookChapters: IBookChapters = BookReadActivityBookChaptersListener(this)

    /**
     * The fields below are internal, so other classes in the module can read and write them; the
     * listener objects are built with a reference to this activity.
     */
    internal var bookmarkList: List<BookmarkBean>? = null
    internal var pagePostion = 0
    /**
     * Page index and page count saved with the chosen bookmark, kept until the chapter jump
     * reports its first page.
     */
    internal var bookmarkPagePosition = 0
    internal var bookmarkPageTotal = 0
    internal var pageTotal = 0
    internal var chapterId: Long = 0
    internal var bookmarkLength = 0
    /**
     * Number of chapters known for the book; the next-chapter button checks against it.
     */
    internal var totalChapter = 0
    /**
     * Index of the chapter being read, set from the loader's last-read report.
     */
    internal var positionChapter = 0
    internal var chapter: List<TxtChapter>? = null
    internal  var isCollected=false

    /**
     * Reads the chapters for bookId off the main thread and stores one chapterId: the first
     * chapter's when position is -1, otherwise the chapter at position. When the database returns
     * an empty list, the chapters on mCollBook are used instead.
     */
    internal fun getChapterId(position: Int) {
        BookChapterHelper.getsInstance(this).findBookChaptersInRx(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null && !data.isEmpty()) {
                        if (position == -1) {
                            chapterId = data[0].chapterId
                        } else {
                            chapterId = data[position].chapterId
                        }
                    } else if (data != null && data.isEmpty() && mCollBook!= null && mCollBook!!.bookChapters != null && !mCollBook!!.bookChapters.isEmpty()) {
                        chapterId = mCollBook!!.bookChapters[position].chapterId
                    }
                })
    }

    /**
     * 获取推荐书籍
     */
    private fun getRecommendData() {
        // Posts the user id and channel and fills the recommendation strip with the returned
        // cover, title, description and book id.
        val param = JSONObject()
        param.put("uid", CommenTag.getUserData(this).id)
        param.put("channel", "cc27")
        RxHttpUtils.getSInstance().createSApi(BookService::class.java).getReadPageRecommend(param.toString())
                .compose(Transformer.switchSchedulers<String>())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(result: String?) {
                        val recommend = GsonManager.getInstance().gson.fromJson(result, ReadPageRecommendData::class.java)
                        activity_book_read_recommend_group.visibility = View.VISIBLE
                        // A failure while loading the cover is caught and ignored, so the title
                        // and description are still filled in.
                        try {
                            Glide.with(this@BookReadActivity).load(recommend.public).into(activity_book_read_recommend_icon)
                        } catch (e: Exception) {
                        }

                        activity_book_read_recommend_name.text = recommend.title
                        activity_book_read_recommend_des.text = recommend.desc
                        recommendBookId = recommend.book_id
                    }

                    override fun onError(errorMsg: String?) {
                        Log.e(TAG, errorMsg)
                        // Failures are logged and reported to analytics together with the request
                        // parameters.
                        CommenTag.sendUMMessage(this@BookReadActivity, "http://books.example/index/Book/getRecommendBook", param.toString(), errorMsg)
                    }
                })
    }

    private fun hideBar() {
        // The flag is cleared before the animations start, so the next centre tap shows the bars
        // again.
        isShowBar = false
        hideAnimationTitle(activity_book_read_title)
        hideAnimationBottom(activity_book_read_setting_group)
    }

    private fun showBar() {
        //阅读界面统计
        CommenTag.pushCommenTag(this, CommenTag.TAG_TWO)
        isShowBar = true
        showAnimationTitle(activity_book_read_title)
        showAnimationBottom(activity_book_read_setting_group)
    }

    /**
     * 隐藏底部动画
     *
     * @param view
     */
    private fun hideAnimationBottom(view: View) {
        // The view is set to GONE at once, and a 500 ms slide from its place down by its own
        // height is attached.
        view.visibility = View.GONE
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,//从自己开始执行动画
                0f,//动画x轴的开始坐标
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,//平移到自己的高度

                1f)
        translateAnimation.duration = 500
        view.animation = translateAnimation
    }

    /**
     * 显示底部动画
     *
     * @param view
     */
    private fun showAnimationBottom(view: View) {
        // The view is made visible and slides up from one of its own heights below its place into
        // position, over 500 ms.
        view.visibility = View.VISIBLE
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,//从自己开始执行动画
                0f,//动画x轴的开始坐标
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF,//开始的坐标
                0f)
        translateAnimation.duration = 500
        view.animation = translateAnimation
    }

    /**
     * 显示头部动画
     *
     * @param view
     */

    private fun showAnimationTitle(view: View) {
        // Mirror of the bottom animation: the view enters from one height above its place.
        view.visibility = View.VISIBLE
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,//从自己开始执行动画
                0f,//动画x轴的开始坐标
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                -1f, Animation.RELATIVE_TO_SELF,//开始的坐标
                0f)
        translateAnimation.duration = 500
        view.animation = translateAnimation
    }

    /**
     * 隐藏头部动画
     *
     * @param view
     */
    private fun hideAnimationTitle(view: View) {
        // Slides from its place up by its own height while already marked GONE.
        view.visibility = View.GONE
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,//从自己开始执行动画
                0f,//动画x轴的开始坐标
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,//平移到自己的高度

                -1f)
        translateAnimation.duration = 500
        view.animation = translateAnimation

    }

    /**
     * 显示目标背景色
     *
     * @param position
     */
    private fun showBgSelected(position: Int) {
        //显示目标选中器
        view_book_read_bg_ffffff.isSelected = false
        view_book_read_bg_eedabe.isSelected = false
        view_book_read_bg_fee0e.isSelected = false
        view_book_read_bg_d5e6c8.isSelected = false
        view_book_read_bg_000000.isSelected = false
        when (position) {
            0 -> view_book_read_bg_ffffff.isSelected = true
            1 -> view_book_read_bg_eedabe.isSelected = true
            2 -> view_book_read_bg_fee0e.isSelected = true
            3 -> view_book_read_bg_d5e6c8.isSelected = true
            4 -> view_book_read_bg_000000.isSelected = true
        }
    }

    /**
     * 权限申请
     */
    private fun getPermission() {
        // Runtime permission requests exist only from API 23 (M); on older versions the
        // install-time grant applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        // Request code 123 is the code onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, mPermissionList, 123)
    }

    /**
     * 申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only when all four requested permissions have a result; a refusal of the first
        // one, external storage write, closes the reader and saves 1, while a grant saves -1.
        if (requestCode == 123 && grantResults.isNotEmpty() && grantResults.size == 4) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {//没有读写权限
                CommenTag.savePermission(this, 1)
                finish()
            } else {
                CommenTag.savePermission(this, -1)
            }
        }

    }

    /**
     * The add-to-shelf tag appears on every fifth chapter of a book not yet collected: indices 4,
     * 9 and 14 pass the (index + 1) % 5 == 0 check, and any other index hides the tag.
     */
    internal fun showTag(chapterPosition: Int) {
        if (isCollected) return
        if ((chapterPosition + 1) % 5 == 0) {
            if (tag_group.visibility == View.GONE) {
                val screenSize = ScreenUtils.getScreenSize(this)
                // Scale is reset to 1 because hideAnimationTag shrinks the group to 0, and the
                // group is placed at half of the second value from getScreenSize.
                tag_group.scaleX = 1f
                tag_group.scaleY = 1f
                tag_group.y = screenSize[1].toFloat() / 2
                tag_group.visibility = View.VISIBLE
            }
        } else {
            tag_group.visibility = View.GONE
        }
    }

    /**
     * Shows the tag's content, slides the group in from the right over 500 ms, and schedules
     * AnimationTagTask to run after 5000 ms on a new Timer.
     */
    private fun showAnimationTag() {
        tag_content_group.visibility = View.VISIBLE
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,//从自己开始执行动画
                1.0f,//动画x轴的开始坐标
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,//开始的坐标
                0f)
        translateAnimation.duration = 500
        tag_group.animation = translateAnimation

        // Each call replaces the timer reference, and only the latest timer is cancelled when the
        // hide animation ends.
        timer = Timer()
        timer!!.schedule(AnimationTagTask(this), 5000)
    }

    /**
     * 在用户没有点击取消或者加入书架前，会显示标签隐藏标签！
     */
    internal fun hideAnimationTag() {
        // isTagHiding stops a second hide from starting while one is still running.
        if (isTagHiding) return
        isTagHiding=true
        val location = IntArray(2)
        tag_tag.getLocationInWindow(location)
        val animatorSet = AnimatorSet()
        // The group rises by tag_tag's y position in the window while it shrinks to nothing over
        // 1000 ms: with tag_tag at y 600, translationY goes from 0 to -600.
        val moveUpAnimator = ObjectAnimator.ofFloat(tag_group, "translationY", 0.0f, (-location[1]).toFloat())
        val scaleXAnimator = ObjectAnimator.ofFloat(tag_group, "scaleX", 1.0f, 0.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(tag_group, "scaleY", 1.0f, 0.0f)
        animatorSet.duration = 1000
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(moveUpAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            // When the animation ends, the group is hidden, the guard is cleared and any pending
            // timer is cancelled and dropped.
            override fun onAnimationEnd(animation: Animator?) {
                tag_content_group.visibility = View.GONE
                tag_group.visibility = View.GONE
                isTagHiding=false
                if (timer == null) return
                timer!!.cancel()
                timer = null
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }


        })


    }

    private var timer: Timer? = null
    private var isTagHiding:Boolean=false
    /**
     * A collected book leaves at once. Otherwise a dialog that cannot be dismissed without a
     * choice asks about the shelf: cancel leaves without collecting, and submit sets isCollected
     * first so onPause saves it.
     */
    override fun onBackPressed() {
        if (isCollected) {
            cleanAndDestroy()
            super.onBackPressed()
            return
        }
        val dialogView = LayoutInflater.from(this).inflate(R.layout.view_finish_read_dialog, null)
        dialog = AlertDialog.Builder(this, R.style.dialog).setView(dialogView).create()
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)//设置不可取消
        dialog!!.show()
        val cancel = dialogView.findViewById(R.id.view_finish_read_dialog_cancel) as TextView
        val submit = dialogView.findViewById(R.id.view_finish_read_dialog_submit) as TextView
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
                cleanAndDestroy()
                // super@BookReadActivity is needed because a plain super inside the anonymous
                // listener would refer to the listener's own superclass.
                super@BookReadActivity.onBackPressed()
            }
        })
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isCollected = true
                dialog!!.dismiss()
                cleanAndDestroy()
                super@BookReadActivity.onBackPressed()
            }
        })
    }

    companion object {
        //跳转其他界面变量
        const val EXTRA_COLL_BOOK = "book_read_coll_book"
        /**
         * Bundle keys written by goToBookReadActivity and read back by getIntentBundle.
         */
        const val EXTRA_IS_COLLECTED = "book_read_collected"
        const val EXTRA_POSITION = "book_read_position"
        const val EXTRA_COLL_BOOK_BEAN = "book_read_extra"

        /**
         * Opens the reader by stored book id with no bean and a catalog position of -1.
         */
        fun goToBookReadActivity(ctx: Context, bookId: String, isCollected: Boolean) {
            goToBookReadActivity(ctx, bookId, null, isCollected, -1)
        }

        /**
         * Opens the reader with a bean and an empty id, so getIntentBundle falls back to the
         * serialized bean when the database lookup finds nothing.
         */
        fun goToBookReadActivity(ctx: Context, mCollBook: CollBookBean?, isCollected: Boolean) {
            goToBookReadActivity(ctx, "", mCollBook, isCollected, -1)
        }

        /**
         * 进入阅读器获取列表目录的方法
         *
         * @param ctx
         * @param bookId      收藏书籍ID
         * @param mCollBook   实体类
         * @param isCollected 是否被收藏
         * @param postion     目录位置
         */
        fun goToBookReadActivity(ctx: Context, bookId: String, mCollBook: CollBookBean?,
                                 isCollected: Boolean, postion: Int) {
            val intent = Intent(ctx, BookReadActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_COLL_BOOK, bookId)
            bundle.putSerializable(EXTRA_COLL_BOOK_BEAN, mCollBook)
            bundle.putBoolean(EXTRA_IS_COLLECTED, isCollected)
            bundle.putInt(EXTRA_POSITION, postion)
            // The extras are nested in a bundle under the key "bundle", which is the key
            // getIntentBundle reads.
            intent.putExtra("bundle", bundle)
            ctx.startActivity(intent)
        }
    }
}
