/*
 * A reading view that paints the background colour and then hands drawing, touch input and scroll
 * steps to a PageAnimation chosen from the page mode. A PageLoader draws page content into the
 * animation's next bitmap. onSizeChanged marks the view ready, reads the saved mode, builds the
 * animation and sizes the loader. getPageLoader sizes the loader instead when the view already has
 * a size, so creation order does not matter. Touches are deduplicated, split into taps and drags
 * by the touch slop, and routed either to the TouchListener, to an error retry, or to the
 * animation, which calls back through mPageAnimListener to ask whether a neighbouring page exists.
 */
package com.norvatix.snowjun.readviewlibrary.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norvatix.snowjun.readviewlibrary.animation.HorizonPageAnim;
import com.norvatix.snowjun.readviewlibrary.animation.NonePageAnim;
import com.norvatix.snowjun.readviewlibrary.animation.PageAnimation;
import com.norvatix.snowjun.readviewlibrary.animation.SimulationPageAnim;
import com.norvatix.snowjun.readviewlibrary.utils.ReadSettingManager;

/**
 * 绘制页面显示内容的类
 */
public class PageView extends View {

    private int mViewWidth = 0; // 当前View的宽
    private int mViewHeight = 0; // 当前View的高

    /**
     * Where the finger went down, kept to measure whether the gesture has passed the touch slop.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * Once set, stays true until the next ACTION_DOWN, so the whole gesture counts as a drag
     * rather than a tap.
     */
    private boolean isMove = false;
    private int mTouchSlop;
    // 初始化参数
    private int mBgColor = 0xFFFFFFFF;
    /**
     * Default only; onSizeChanged replaces it with the saved mode.
     */
    private PageMode mPageMode = PageMode.SIMULATION;
    // 是否允许点击
    private boolean canTouch = true;
    // 是否已经初始化
    private boolean isPrepare = false;
    // 动画类
    private PageAnimation mPageAnim;
    // 动画监听类
    private PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        // The animation calls these; each forwards to this view's private methods, which consult
        // the TouchListener and the loader.
        @Override
        public boolean hasPrev() {
            return PageView.this.hasPrevPage();
        }

        @Override
        public boolean hasNext() {
            return PageView.this.hasNextPage();
        }

        @Override
        public void pageCancel() {
            PageView.this.pageCancel();
        }
    };

    //点击监听
    private TouchListener mTouchListener;
    //内容加载器
    private PageLoader mPageLoader;

    // 上一个处理过的事件。同一个事件可能被父布局直接传来一次、再经分发传来一次，只处理一次
    private int mLastAction = -1;
    /**
     * Together with mLastAction, these describe the last event accepted by isRepeat; -1 means none
     * has been recorded yet.
     */
    private long mLastEventTime = -1;
    private float mLastEventX;
    private float mLastEventY;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Platform minimum drag distance in pixels for this display density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = w;
        mViewHeight = h;

        // drawCurPage and drawNextPage do nothing until this is set.
        isPrepare = true;

        // 翻页模式在这时读取，打开阅读器时保存的模式才会生效
        int mode = ReadSettingManager.getInstance(getContext()).getPageMode();
        // The stored int is used as an ordinal, so it must be between 0 and 4, or values()
        // indexing throws.
        mPageMode = PageMode.values()[mode];
        // Rebuilt on every size change, because animations are constructed with the view's width
        // and height.
        createPageAnim();

        // If the loader does not exist yet, getPageLoader sizes it when it is created.
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    //设置翻页的模式
    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        //视图未初始化的时候，禁止调用
        if (mViewWidth == 0 || mViewHeight == 0) return;

        createPageAnim();
    }

    private void createPageAnim() {
        // Stop the old animation before replacing it, so it does not keep running on the discarded
        // instance.
        if (mPageAnim != null) {
            mPageAnim.abortAnim();
        }
        // Only SIMULATION has its own animation; COVER, SLIDE, NONE and SCROLL all get
        // NonePageAnim.
        switch (mPageMode) {
            case SIMULATION:
                mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            default:
                mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
        }
    }

    public Bitmap getNextBitmap() {
        // Returns null until the first size change has created an animation.
        if (mPageAnim == null) return null;
        return mPageAnim.getNextBitmap();
    }

    public Bitmap getBgBitmap() {
        if (mPageAnim == null) return null;
        return mPageAnim.getBgBitmap();
    }

    void setBgColor(int color) {
        mBgColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        canvas.drawColor(mBgColor);

        //绘制动画
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event already seen is consumed without being processed again.
        if (isRepeat(event)) {
            return true;
        }
        // The method returns true on every path, so this view keeps the whole gesture.
        super.onTouchEvent(event);

        if (mPageAnim == null || mPageLoader == null) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 上一次翻页的抬起事件可能没有送到
                mPageLoader.loadPendingChapter();
                mStartX = x;
                mStartY = y;
                isMove = false;
                // The listener can veto the gesture at DOWN; the decision also blocks MOVE and UP
                // until the next DOWN.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    return true;
                }
                // 判断是否大于最小滑动值。
                if (!isMove) {
                    // With a slop of 16 and a start at x=100, a move to x=110 is still a tap and
                    // x=120 becomes a drag; either axis counts.
                    isMove = Math.abs(mStartX - event.getX()) > mTouchSlop || Math.abs(mStartY - event.getY()) > mTouchSlop;
                }

                // 如果滑动了，则进行翻页。
                if (isMove) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    return true;
                }
                // A tap, as opposed to a drag.
                if (!isMove) {
                    //加载失败时点击重新加载
                    if (mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
                        mPageLoader.pageErrorClick();
                        return true;
                    }
                    //设置中间区域范围
                    if (x > mViewWidth / 5 && x < mViewWidth * 4 / 5
                            && y > mViewHeight / 3 && y < mViewHeight * 2 / 3) {
                        if (mTouchListener != null) {
                            mTouchListener.center();
                        }
                        return true;
                    }
                }
                // Drags and taps outside the centre reach the animation, which decides whether to
                // turn.
                mPageAnim.onTouchEvent(event);
                // Loaded after the animation has handled the release.
                mPageLoader.loadPendingChapter();
                break;
        }
        return true;
    }

    /**
     * Uses exact equality on action, event time and both coordinates; any difference records the
     * new event as the last one.
     */
    private boolean isRepeat(MotionEvent event) {
        int action = event.getAction();
        if (action == mLastAction && event.getEventTime() == mLastEventTime
                && event.getX() == mLastEventX && event.getY() == mLastEventY) {
            return true;
        }
        mLastAction = action;
        mLastEventTime = event.getEventTime();
        mLastEventX = event.getX();
        mLastEventY = event.getY();
        return false;
    }

    /**
     * 判断是否存在上一页
     */
    private boolean hasPrevPage() {
        // Short-circuits, so the loader is asked to move only when the listener allows it.
        return (mTouchListener == null || mTouchListener.prePage()) && mPageLoader.prev();
    }

    /**
     * 判断是否下一页存在
     */
    private boolean hasNextPage() {
        return (mTouchListener == null || mTouchListener.nextPage()) && mPageLoader.next();
    }

    private void pageCancel() {
        // The listener is told before the loader rolls back the page.
        if (mTouchListener != null) {
            mTouchListener.cancel();
        }
        mPageLoader.pageCancel();
    }

    @Override
    public void computeScroll() {
        //进行滑动
        if (mPageAnim != null) {
            // The framework calls this during drawing; the animation advances its scroll state
            // here.
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPageAnim != null) {
            // Stops any running animation once the view leaves the window.
            mPageAnim.abortAnim();
        }
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public boolean isRunning() {
        if (mPageAnim == null) {
            return false;
        }
        return mPageAnim.isRunning();
    }

    public void setTouchListener(TouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * 翻页开始时：交换页面，在显示的页面上绘制翻到的页面
     */
    void drawNextPage() {
        if (!isPrepare) return;

        // Horizontal animations swap their bitmaps first, so the loader draws the incoming page
        // into the buffer that will be revealed.
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        // false asks for a full page rather than a status-bar refresh; no invalidate follows, so
        // the animation triggers the redraw.
        mPageLoader.drawPage(getNextBitmap(), false);
    }

    /**
     * 绘制当前页。
     *
     * @param isUpdate 为 true 时只重绘状态栏（时间、电量）
     */
    public void drawCurPage(boolean isUpdate) {
        if (!isPrepare) return;

        // Draws into the animation's next bitmap, then invalidate schedules onDraw to show it.
        mPageLoader.drawPage(getNextBitmap(), isUpdate);
        invalidate();
    }

    /**
     * 获取 PageLoader，第一次调用时创建
     */
    public PageLoader getPageLoader(Context context, boolean isLocal) {
        // 判是否已经存在
        if (mPageLoader != null) {
            return mPageLoader;
        }
        // 只有网络加载器
        mPageLoader = new NetPageLoader(this, context);
        // 判断是否 PageView 已经初始化完成
        if (mViewWidth != 0 || mViewHeight != 0) {
            // 初始化 PageLoader 的屏幕大小
            mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
        }

        return mPageLoader;
    }

    /**
     * onTouch gates a gesture at DOWN, center handles taps in the middle region, prePage and
     * nextPage can veto a turn before the loader is asked, and cancel reports a turn that was
     * abandoned.
     */
    public interface TouchListener {
        boolean onTouch();

        void center();

        boolean prePage();

        boolean nextPage();

        void cancel();
    }
}
