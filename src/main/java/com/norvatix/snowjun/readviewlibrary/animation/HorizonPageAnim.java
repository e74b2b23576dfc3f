/*
 * Turns horizontal drags and taps into page turns, built on the touch points, direction and
 * Scroller kept in PageAnimation. onTouchEvent records the start on down, picks the direction and
 * asks the listener for a page on the first move past the touch slop, tracks whether the drag
 * turns back into a cancel, and starts the settle on up. draw shows drawMove while isRunning and
 * drawStatic otherwise. mNextBitmap is the page shown at rest and is what both bitmap getters
 * return; mCurBitmap holds the page being left.
 */
package com.norvatix.snowjun.readviewlibrary.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 横向翻页动画的基类。mNextBitmap 是静止时显示的页面，mCurBitmap 是翻页前的页面。
 */
public abstract class HorizonPageAnim extends PageAnimation {

    private static final int ANIM_DURATION = 400;

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    //是否取消翻页
    protected boolean isCancel = false;

    //可以使用 mLast代替
    private int mMoveX = 0;
    private int mMoveY = 0;
    //是否移动了
    private boolean isMove = false;
    //是否翻阅下一页。true表示翻到下一页，false表示上一页。
    private boolean isNext = false;
    //是否没下一页或者上一页
    private boolean noNext = false;

    private int mTouchSlop;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        this(w, h, 0, 0, view, listener);
    }

    public HorizonPageAnim(int w, int h, int marginWidth, int marginHeight,
                           View view, OnPageChangeListener listener) {
        super(w, h, marginWidth, marginHeight, view, listener);
        //创建图片
        mCurBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.RGB_565);
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * 转换页面，在显示下一章的时候，必须首先调用此方法
     */
    public void changePage() {
        // A swap, not a copy: the bitmap shown at rest becomes the page being left, and the old
        // one is reused.
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取点击位置
        int x = (int) event.getX();
        int y = (int) event.getY();
        //设置触摸点
        setTouchPoint(x, y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果存在动画则取消动画
                abortAnim();
                // A settle still running first jumps to its end, then a finished cancel is copied
                // into mNextBitmap before the new gesture begins.
                keepCancelledPage();
                //移动的点击位置
                mMoveX = 0;
                mMoveY = 0;
                //是否移动
                isMove = false;
                //是否存在下一章
                noNext = false;
                //是下一章还是前一章
                isNext = false;
                //是否正在执行动画
                isRunning = false;
                //取消
                isCancel = false;
                //设置起始位置的触摸点
                setStartPoint(x, y);
                // Called again so that the previous and current points both equal the down point.
                setTouchPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否移动了
                if (!isMove) {
                    // Once past the slop on either axis the flag stays set for the rest of the
                    // gesture; e.g. with a slop of 8, x moving from 100 to 109 counts.
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }

                if (isMove) {
                    //判断是否是准备移动的状态(将要移动但是还没有移动)
                    if (mMoveX == 0 && mMoveY == 0) {
                        //判断翻得是上一页还是下一页
                        if (x - mStartX > 0) {
                            //上一页的参数配置
                            isNext = false;
                            // A rightward first move means the previous page, and zero horizontal
                            // change falls to the next-page branch; the direction is set even when
                            // no page exists.
                            boolean hasPrev = mListener.hasPrev();
                            setDirection(Direction.PRE);
                            //如果上一页不存在
                            if (!hasPrev) {
                                noNext = true;
                                // Returning before mMoveX is recorded keeps it zero, so each later
                                // move re-enters this branch and asks the listener again.
                                return true;
                            }
                        } else {
                            //进行下一页的配置
                            isNext = true;
                            //判断是否下一页存在
                            boolean hasNext = mListener.hasNext();
                            //如果存在设置动画方向
                            setDirection(Direction.NEXT);

                            //如果不存在表示没有下一页了
                            if (!hasNext) {
                                noNext = true;
                                return true;
                            }
                        }
                    } else if (!noNext) {
                        //判断是否取消翻页
                        if (isNext) {
                            // Cancel follows the latest step, not the total offset: in a next-page
                            // drag any step back to the right sets it, and the next leftward step
                            // clears it.
                            isCancel = x - mMoveX > 0;
                        } else {
                            isCancel = x - mMoveX < 0;
                        }
                    }

                    mMoveX = x;
                    mMoveY = y;
                    if (!noNext) {
                        isRunning = true;
                        mView.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // For a tap, the half of the screen picks the direction; e.g. on a screen 1080
                    // wide, x of 540 or more means next.
                    isNext = x >= mScreenWidth / 2;

                    if (isNext) {
                        //判断是否下一页存在
                        boolean hasNext = mListener.hasNext();
                        //设置动画方向
                        setDirection(Direction.NEXT);
                        if (!hasNext) {
                            return true;
                        }
                    } else {
                        boolean hasPrev = mListener.hasPrev();
                        setDirection(Direction.PRE);
                        if (!hasPrev) {
                            return true;
                        }
                    }
                }

                if (noNext) {
                    return true;
                }

                // 是否取消翻页
                if (isCancel) {
                    mListener.pageCancel();
                }

                // 开启翻页效果
                startAnim();
                // 没有滚动时（如无动画翻页）动画立即结束
                if (mScroller.isFinished()) {
                    isRunning = false;
                }
                mView.invalidate();
                break;
        }
        return true;
    }

    /**
     * Settles from the current touch x back to the start x on a cancel, or to one view width past
     * the start in the turn's direction, taking time in proportion to the distance.
     */
    @Override
    public void startAnim() {
        float targetX;
        if (mDirection == Direction.NEXT) {
            targetX = isCancel ? mStartX : mStartX - mViewWidth;
        } else {
            targetX = isCancel ? mStartX : mStartX + mViewWidth;
        }
        int dx = (int) (targetX - mTouchX);
        // E.g. width 1000, start 900, touch 400, next turn: target -100, dx -500, duration 200 ms.
        // With dx 0 no scroll starts, and the up handler then clears isRunning at once.
        int duration = Math.abs(dx) * ANIM_DURATION / Math.max(1, mViewWidth);
        if (dx != 0) {
            mScroller.startScroll((int) mTouchX, 0, dx, 0, Math.max(1, duration));
        }
        super.startAnim();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            keepCancelledPage();
            drawStatic(canvas);
        }
    }

    /**
     * 取消翻页后显示的仍是原页面，把它复制到 mNextBitmap，之后的绘制才会落在显示的页面上
     */
    private void keepCancelledPage() {
        // Clearing the flag makes the copy happen once per cancel, from draw or from the next
        // down, whichever comes first.
        if (isCancel) {
            new Canvas(mNextBitmap).drawBitmap(mCurBitmap, 0, 0, null);
            isCancel = false;
        }
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            setTouchPoint(x, y);

            // Reaching the final point ends isRunning, so the next draw takes the static path.
            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                isRunning = false;
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        // An interrupted settle jumps to its end point rather than stopping mid-turn; with no
        // scroll active nothing changes.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            isRunning = false;
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            mView.postInvalidate();
        }
    }

    @Override
    public Bitmap getBgBitmap() {
        return mNextBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}
