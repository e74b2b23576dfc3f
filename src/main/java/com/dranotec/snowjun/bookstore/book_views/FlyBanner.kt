/*
 * An auto-playing image banner: a ViewPager of pages with a row of indicator dots over its bottom
 * edge. setImagesUrl rebuilds the pages from URLs and may ask for a native ad, which is appended
 * as an extra page when it arrives. playTask advances the pager on the main thread. startPlay and
 * stopPlay, called on attach, detach, touch and every rebuild, keep at most one pending task. Page
 * changes recolour the dots through the pager listener.
 */
package com.dranotec.snowjun.bookstore.book_views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.dranotec.snowjun.bookstore.CommenTag
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * 轮播图: a ViewPager of images loaded from URLs, with indicator dots under it, turning to the
 * next page every few seconds while it is attached and not touched.
 */
class FlyBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The pager and the dots are created in code, not inflated.
     */
    private val viewPager: ViewPager = ViewPager(context)
    private val pointGroup: LinearLayout = LinearLayout(context)
    /**
     * Shared by the adapter and playTask. The adapter always reads it live, so changes only need
     * notifyDataSetChanged.
     */
    private val pages = ArrayList<View>()
    /**
     * Bound to the main looper, so playTask always runs on the UI thread.
     */
    private val playHandler = Handler(Looper.getMainLooper())
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * The ad page currently in pages, kept so the next setImagesUrl can destroy it.
     */
    private var adView: NativeExpressADView? = null
    /**
     * Guards startPlay so a second call never posts a second task; a second task would double the
     * turning speed.
     */
    private var isPlaying = false

    /**
     * Steps one page forward and wraps: with 3 pages, page 2 goes to 0. It only reschedules itself
     * while there is more than one page.
     */
    private val playTask = object : Runnable {
        override fun run() {
            if (pages.size > 1) {
                viewPager.currentItem = (viewPager.currentItem + 1) % pages.size
                playHandler.postDelayed(this, DELAY_TIME)
            }
        }
    }

    init {
        // Added first so the dot row draws above the pager.
        addView(viewPager, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val pointParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        pointGroup.orientation = LinearLayout.HORIZONTAL
        pointGroup.gravity = Gravity.CENTER
        val padding = dp2px(6)
        pointGroup.setPadding(padding, padding, padding, padding)
        addView(pointGroup, pointParams)
        // Keeps the dots in step with every page change, whether from a swipe or from playTask.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                switchPoint(position)
            }
        })
    }

    /**
     * Shows one page per URL; page i reports position i to the item click listener.
     */
    fun setImagesUrl(urls: List<String>) {
        // Stopped before rebuilding, so no queued step runs against the old pages.
        stopPlay()
        // The previous ad view is destroyed before its page is dropped.
        if (adView != null) {
            adView!!.destroy()
            adView = null
        }
        pages.clear()
        for (i in urls.indices) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each listener captures its own i, so positions match the URL list.
            imageView.setOnClickListener { onItemClickListener?.onItemClick(i) }
            Glide.with(context).load(urls[i]).into(imageView)
            pages.add(imageView)
        }
        // A fresh adapter resets the pager over the new list.
        viewPager.adapter = BannerAdapter()
        initPoints()
        startPlay()
    }

    /**
     * As setImagesUrl(urls); with showAd a native banner ad is asked for and, when one comes, shown
     * as a last page after the images, so the image positions stay those of the URL list.
     */
    fun setImagesUrl(urls: List<String>, showAd: Boolean) {
        setImagesUrl(urls)
        if (showAd) {
            // The ad request starts only after the image pages are in place.
            loadAd()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    private fun loadAd() {
        val nativeExpressAD = NativeExpressAD(context, ADSize(ADSize.FULL_WIDTH, AD_HEIGHT), CommenTag.AD_APPKEY,
                CommenTag.AD_NATIVE_BANNER_IMAGE, object : NativeExpressAD.NativeExpressADListener {
            override fun onRenderSuccess(p0: NativeExpressADView?) {}
            override fun onADClosed(p0: NativeExpressADView?) {}
            override fun onADClicked(p0: NativeExpressADView?) {}
            override fun onADLeftApplication(p0: NativeExpressADView?) {}
            override fun onADExposure(p0: NativeExpressADView?) {}
            override fun onADOpenOverlay(p0: NativeExpressADView?) {}
            override fun onADCloseOverlay(p0: NativeExpressADView?) {}
            override fun onRenderFail(p0: NativeExpressADView?) {}
            override fun onNoAD(p0: AdError?) {}

            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                // An empty or null result leaves the banner as it was.
                if (list == null || list.isEmpty()) return
                // Playback is paused while a page is added, then restarted on the longer list.
                stopPlay()
                adView = list[0]
                // The ad is appended last, so the image pages keep the indices of the URL list.
                pages.add(list[0])
                // Because getItemPosition returns POSITION_NONE, this rebuilds all pages including
                // the new one.
                viewPager.adapter!!.notifyDataSetChanged()
                initPoints()
                list[0].render()
                startPlay()
            }
        })
        // Asks for one ad.
        nativeExpressAD.loadAD(1)
    }

    private fun initPoints() {
        pointGroup.removeAllViews()
        // With 0 or 1 page no dots are shown.
        if (pages.size <= 1) return
        val size = dp2px(6)
        for (i in pages.indices) {
            val point = View(context)
            val params = LinearLayout.LayoutParams(size, size)
            params.leftMargin = size / 2
            params.rightMargin = size / 2
            pointGroup.addView(point, params)
        }
        // Marks the page the pager is currently on.
        switchPoint(viewPager.currentItem)
    }

    private fun switchPoint(position: Int) {
        for (i in 0 until pointGroup.childCount) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            // The dot of the current page is solid white; the rest are translucent white.
            drawable.setColor(if (i == position) Color.WHITE else Color.parseColor("#80FFFFFF"))
            pointGroup.getChildAt(i).background = drawable
        }
    }

    private fun startPlay() {
        // Not started with one page or fewer, or before the view is attached.
        if (isPlaying || pages.size <= 1 || !isAttachedToWindow) return
        isPlaying = true
        playHandler.postDelayed(playTask, DELAY_TIME)
    }

    private fun stopPlay() {
        isPlaying = false
        // Removes any step that is already queued.
        playHandler.removeCallbacks(playTask)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // A finger on the banner pauses playback, and lifting or cancelling the touch restarts
            // it.
            MotionEvent.ACTION_DOWN -> stopPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startPlay()
        }
        // The event still reaches the pager, so swiping works normally.
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Playback only runs while the banner is on screen.
        startPlay()
    }

    override fun onDetachedFromWindow() {
        // Stopping here leaves no queued step holding the view after detach.
        stopPlay()
        super.onDetachedFromWindow()
    }

    private fun dp2px(dp: Int): Int {
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    private inner class BannerAdapter : PagerAdapter() {
        override fun getCount(): Int = pages.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        /**
         * A page view already in the container is not added again, since a view can only have one
         * parent.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pages[position]
            if (view.parent == null) {
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The page is only detached; it stays in pages for reuse.
            container.removeView(obj as View)
        }

        /**
         * Every page counts as changed, so notifyDataSetChanged redoes all of them.
         */
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        /**
         * Time between automatic page turns, in milliseconds.
         */
        private const val DELAY_TIME = 3000L
        // dp
        private const val AD_HEIGHT = 150
    }
}
