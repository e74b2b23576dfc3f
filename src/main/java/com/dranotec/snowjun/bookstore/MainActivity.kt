/*
 * Hosts the shelf, store and mine fragments in a pager, and checks for, downloads and installs app
 * updates. init builds the three fragments and their adapter. It selects currentTab, which is 0
 * unless getIntentBundle read a MAIN_TAB extra, and subscribes to the RxBus codes that switch tabs
 * or track the shelf's delete mode. initData then asks the server for the newest version and the
 * partner tag list. A newer version fills versionData and shows the update panel, whose submit
 * button streams the APK to a file on an IO thread and then starts the system installer. The bus
 * subscriptions and the download all share mDisposable, which onDestorys disposes.
 */
package com.dranotec.snowjun.bookstore

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_data.VersionData
import com.dranotec.snowjun.bookstore.book_download.DownloadNotification
import com.dranotec.snowjun.bookstore.book_mine.BookMineFragment
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_shelf.second_version.BookShelfFragment
import com.dranotec.snowjun.bookstore.book_store.second_version.BookStoreFragment
import com.dranotec.snowjun.bookstore.book_utils.RxBus
import com.dranotec.snowjun.bookstore.book_views.ViewPagerSlide
import com.google.gson.reflect.TypeToken
import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * 主页: shelf (0), store (1) and mine (2) tabs on a pager that only the tab bar turns, plus the
 * update panel shown when the server has a newer version.
 */
class MainActivity : BaseActivity() {

    @BindView(R.id.main_viewpager)
    lateinit var viewPager: ViewPagerSlide
    @BindView(R.id.main_tab_first)
    lateinit var tabFirst: LinearLayout
    @BindView(R.id.main_tab_first_name)
    lateinit var tabFirstName: TextView
    @BindView(R.id.main_tab_first_icon)
    lateinit var tabFirstIcon: ImageView
    @BindView(R.id.main_tab_second)
    lateinit var tabSecond: LinearLayout
    @BindView(R.id.main_tab_second_name)
    lateinit var tabSecondName: TextView
    @BindView(R.id.main_tab_second_icon)
    lateinit var tabSecondIcon: ImageView
    @BindView(R.id.main_tab_third)
    lateinit var tabThird: LinearLayout
    @BindView(R.id.main_tab_third_name)
    lateinit var tabThirdName: TextView
    @BindView(R.id.main_tab_third_icon)
    lateinit var tabThirdIcon: ImageView
    @BindView(R.id.main_update)
    lateinit var updateGroup: ViewGroup
    @BindView(R.id.view_update_tip)
    lateinit var updateTip: TextView
    @BindView(R.id.view_update_cancel)
    lateinit var updateCancel: TextView
    @BindView(R.id.view_update_submit)
    lateinit var updateSumbit: TextView

    /**
     * Index of the shown tab. selectTab only ever writes 0, 1 or 2 here, and it is the fallback
     * when an intent carries no MAIN_TAB.
     */
    private var currentTab = 0
    /**
     * Written only by the two delete-mode RxBus subscriptions and read by onBackPressed.
     */
    private var isShelfDelect = false
    /**
     * Holds the newer version reported by checkVersion. It stays null while the server reports
     * nothing newer, and downloadApk does nothing while it is null.
     */
    private var versionData: VersionData? = null
    /**
     * Created in receiveRxbusInfo. It collects the five bus subscriptions and any running download
     * so that onDestorys can end them all at once.
     */
    private var mDisposable: CompositeDisposable? = null

    override fun setRootView(): Int = R.layout.activity_main

    override fun getIntentBundle(intent: Intent) {
        // Without the extra the current value is kept, which is 0 on a fresh start.
        currentTab = intent.getIntExtra(MAIN_TAB, currentTab)
    }

    override fun init() {
        ButterKnife.bind(this)
        // The order of this list fixes the tab indices: 0 shelf, 1 store, 2 mine. selectTab and
        // goToMainActivity both rely on it.
        val fragments = listOf<Fragment>(BookShelfFragment.newInstance("", ""),
                BookStoreFragment.newInstance("", ""),
                BookMineFragment.newInstance("", ""))
        // With three pages a limit of 2 keeps every fragment alive, so switching tabs never
        // rebuilds a page.
        viewPager.offscreenPageLimit = fragments.size - 1
        viewPager.adapter = MainPagerAdapter(supportFragmentManager, fragments)
        selectTab(currentTab)
        receiveRxbusInfo()
    }

    override fun initData() {
        checkVersion()
        getListTag()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        // The new intent replaces the one that created the activity, so later getIntent calls see
        // it.
        setIntent(intent)
        // goToMainActivityHome sends no tab: the current one stays.
        selectTab(intent.getIntExtra(MAIN_TAB, currentTab))
    }

    @OnClick(R.id.main_tab_first, R.id.main_tab_second, R.id.main_tab_third, R.id.main_update,
            R.id.view_update_cancel, R.id.view_update_submit)
    /**
     * A single handler serves all six bound views and dispatches on the view id.
     */
    protected fun onClik(view: View) {
        when (view.id) {
            R.id.main_tab_first -> selectTab(0)
            R.id.main_tab_second -> selectTab(1)
            R.id.main_tab_third -> selectTab(2)
            // The panel takes the touches meant for the page under it.
            R.id.main_update -> {}
            // Cancel only hides the panel and keeps versionData. For a forced update this button
            // is already gone.
            R.id.view_update_cancel -> updateGroup.visibility = View.GONE
            R.id.view_update_submit -> downloadApk()
        }
    }

    private fun selectTab(tab: Int) {
        // Values outside 0..2, such as a MAIN_TAB extra of 5, are ignored and the current tab
        // stays.
        if (tab !in 0..2) return
        currentTab = tab
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(tab, false)
        // The tab views show their chosen look from the selected state.
        tabFirst.isSelected = tab == 0
        tabSecond.isSelected = tab == 1
        tabThird.isSelected = tab == 2
    }

    /**
     * 80 shelf→store, 81 store→shelf, 82 shelf→mine; 84/85 mark the shelf's delete mode, which back
     * leaves (85) before it leaves the screen.
     */
    private fun receiveRxbusInfo() {
        // Tab-switch events are moved to the main thread because selectTab touches views. The
        // delete-mode flag subscriptions only write a field.
        mDisposable = CompositeDisposable()
        mDisposable!!.add(RxBus.getInstance().toObservable(CommenTag.RXBUS_SHELF_TO_STORE, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectTab(1) })
        mDisposable!!.add(RxBus.getInstance().toObservable(CommenTag.RXBUS_STORE_TO_SHELF, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectTab(0) })
        mDisposable!!.add(RxBus.getInstance().toObservable(CommenTag.RXBUS_SHELF_TO_MINE, String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectTab(2) })
        mDisposable!!.add(RxBus.getInstance().toObservable(CommenTag.RXBUS_SHOW_SHELF_DELECT, String::class.java)
                .subscribe { isShelfDelect = true })
        mDisposable!!.add(RxBus.getInstance().toObservable(CommenTag.RXBUS_HIDE_SHELT_DELECT, String::class.java)
                .subscribe { isShelfDelect = false })
    }

    override fun onBackPressed() {
        // The first back press only posts the hide code. This activity's own subscription clears
        // the flag, so the next press leaves the screen.
        if (isShelfDelect) {
            RxBus.getInstance().post(CommenTag.RXBUS_HIDE_SHELT_DELECT, "")
            return
        }
        super.onBackPressed()
    }

    /**
     * 检查版本: the panel shows when the server's versionCode is above this build's; a forced
     * update (versionForce 1) has no cancel.
     */
    private fun checkVersion() {
        // Sends this build's versionCode with the request. The reply arrives as a JSON string.
        RxHttpUtils.createApi(BookService::class.java)
                .checkVersion(getVersionCode(), "cc27")
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // A null parse result, as from an empty body, ends quietly.
                        val data = GsonManager.getInstance().gson.fromJson(datas, VersionData::class.java) ?: return
                        // The reply can arrive after the screen started finishing. A version that
                        // is not higher shows nothing: for example, a server version of 12 against
                        // a local 12 leaves the panel hidden.
                        if (isFinishing || data.versionCode <= getVersionCode()) return
                        versionData = data
                        updateTip.text = data.versionTip
                        updateCancel.visibility = if (data.versionForce == 1) View.GONE else View.VISIBLE
                        updateGroup.visibility = View.VISIBLE
                    }

                    // Errors are ignored and the panel stays hidden.
                    override fun onError(errorMsg: String?) {
                    }
                })
    }

    /**
     * 版权信息: the partner tags whose reportUrl the pay and read reports go to.
     */
    private fun getListTag() {
        RxHttpUtils.createApi(BookService::class.java)
                .getListTag(JSONObject().put("channel", "cc27").toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(object : RxObserver<String>() {
                    override fun onSuccess(datas: String?) {
                        // The TypeToken keeps the element type, so Gson builds ListTagBean objects
                        // rather than generic maps.
                        val tags = GsonManager.getInstance().gson.fromJson<List<ListTagBean>>(datas,
                                object : TypeToken<List<ListTagBean>>() {}.type) ?: return
                        ListTagHelper.getsInstance(this@MainActivity).saveTags(tags)
                    }

                    override fun onError(errorMsg: String?) {
                    }
                })
    }

    @Suppress("DEPRECATION")
    private fun getVersionCode(): Int {
        // The int versionCode is deprecated on newer platforms, hence the suppression. The same
        // value feeds both the request and the comparison.
        return packageManager.getPackageInfo(packageName, 0).versionCode
    }

    /**
     * Downloads versionUrl with its progress in the download notification, then asks to install it.
     */
    private fun downloadApk() {
        // Without a known newer version there is nothing to download.
        val data = versionData ?: return
        // The button stays disabled until the download fails or completes, so repeated taps cannot
        // start parallel downloads into the same file.
        updateSumbit.isEnabled = false
        // A forced update keeps the panel up, and its click-swallowing root blocks the pages
        // below.
        if (data.versionForce != 1) updateGroup.visibility = View.GONE
        // The app's own external Downloads folder is used. The code falls back to the internal
        // cache when getExternalFilesDir returns null because external storage is unavailable.
        val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: cacheDir
        // The name carries the versionCode, so downloading the same version again overwrites the
        // earlier file.
        val apk = File(dir, "bookstore_${data.versionCode}.apk")
        // Emits download progress as a percentage, and only when the whole-number value changes,
        // so the notification is not updated for every 8 KB buffer.
        val disposable = Observable.create<Int> { emitter ->
            val response = OkHttpClient().newCall(Request.Builder().url(data.versionUrl).build()).execute()
            val body = response.body()
            // A non-2xx status or a missing body becomes an error with the status code, and the
            // response is closed first.
            if (!response.isSuccessful || body == null) {
                response.close()
                emitter.onError(Exception("HTTP " + response.code()))
                return@create
            }
            // This is -1 when the server sends no length.
            val total = body.contentLength()
            var done = 0L
            var percent = -1
            body.byteStream().use { input ->
                FileOutputStream(apk).use { output ->
                    val buffer = ByteArray(8192)
                    var n = input.read(buffer)
                    while (n != -1) {
                        output.write(buffer, 0, n)
                        done += n
                        // For example, 1,000,000 of 2,000,000 bytes gives 50. With an unknown
                        // length the value stays 0 throughout.
                        val p = if (total > 0) (done * 100 / total).toInt() else 0
                        if (p != percent) {
                            percent = p
                            emitter.onNext(p)
                        }
                        n = input.read(buffer)
                    }
                }
            }
            // Completion is signalled only after both streams have been closed by use, so the
            // installer sees the whole file.
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ p ->
                    DownloadNotification.notify(this, data.versionName, p)
                }, { e ->
                    DownloadNotification.cancel(this)
                    // Re-enabled so the user can retry after a failure.
                    updateSumbit.isEnabled = true
                    Toast.makeText(this, "下载失败，请重试", Toast.LENGTH_SHORT).show()
                }, {
                    DownloadNotification.cancel(this)
                    updateSumbit.isEnabled = true
                    installApk(apk)
                })
        // Adding the download here lets onDestorys cancel it if the screen is destroyed
        // mid-download.
        mDisposable?.add(disposable)
    }

    private fun installApk(apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs cannot be handed to another app. A FileProvider content
            // URI under the authority packageName.fileprovider is used instead, with read
            // permission granted to the installer.
            uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(apk)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // The installer is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onResumes() {}

    override fun onPauses() {}

    override fun onDestorys() {
        // Ends the bus subscriptions and any running download together.
        mDisposable?.dispose()
    }

    private class MainPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
        /**
         * Fragments are built once in init; the adapter only hands them out by position.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }

    companion object {
        private const val MAIN_TAB = "main_tab"

        /**
         * Brings the main screen to the front on the tab it shows, or opens it on the shelf.
         */
        fun goToMainActivityHome(ctx: Context) {
            val intent = Intent(ctx, MainActivity::class.java)
            // If MainActivity is already in the stack, the activities above it are closed and it
            // receives onNewIntent instead of a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(intent)
        }

        /**
         * tab: 0 shelf, 1 store, 2 mine.
         */
        fun goToMainActivity(ctx: Context, tab: Int) {
            val intent = Intent(ctx, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Unlike goToMainActivityHome, this passes a tab, which onNewIntent or getIntentBundle
            // then applies.
            intent.putExtra(MAIN_TAB, tab)
            ctx.startActivity(intent)
        }

        /**
         * Opens the main screen and, over it, the reader on a shelf book at chapterId (0-based; -1
         * for the reader's own start). A blank bookId opens only the main screen.
         */
        fun goToMainActivityOpenBook(ctx: Context, bookId: String, chapterId: Int) {
            // The main screen is started first, so the reader opens above it and back from the
            // reader lands on the main screen.
            goToMainActivityHome(ctx)
            if (bookId.isBlank()) return
            BookReadActivity.goToBookReadActivity(ctx, bookId, null, true, chapterId)
        }
    }
}
