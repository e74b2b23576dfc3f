/*
 * Draws a horizontal page turn as a fold: the turning page folds along a vertical line that
 * follows the finger, the folded strip shows a mirrored and lightened copy of that page, and the
 * page beneath shows to the right of the line, with a gradient shadow on each side of it. On a
 * next turn mCurBitmap turns over mNextBitmap; on a previous turn the roles swap.
 */
package com.norvatix.snowjun.readviewlibrary.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 仿真翻页：翻动的页面沿竖直折线折起，折起部分显示纸张背面，下面露出另一页
 */
public class SimulationPageAnim extends HorizonPageAnim {

    private Paint mBackPaint;
    private GradientDrawable mFoldShadow;
    private GradientDrawable mBackShadow;

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);

        //背面的颜色变淡
        ColorMatrix cm = new ColorMatrix(new float[]{
                0.55f, 0, 0, 0, 110,
                0, 0.55f, 0, 0, 110,
                0, 0, 0.55f, 0, 110,
                0, 0, 0, 1, 0});
        // The matrix keeps 55% of each colour channel and adds 110; e.g. black becomes 110 and
        // white about 250.
        mBackPaint = new Paint();
        mBackPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        mFoldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66111111, 0x00111111});
        mBackShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x44111111, 0x00111111});
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        float offset = mTouchX - mStartX;
        //翻动的页面与下面的页面
        Bitmap turning;
        Bitmap under;
        float fold;
        if (mDirection == Direction.NEXT) {
            turning = mCurBitmap;
            under = mNextBitmap;
            // The fold starts at the right border and follows a leftward drag; e.g. width 1000 and
            // offset -300 put it at 700.
            fold = mViewWidth + Math.min(0, offset);
        } else {
            turning = mNextBitmap;
            under = mCurBitmap;
            fold = Math.max(0, offset);
        }
        // edge mirrors the right border about the fold: fold 700 gives edge 400, so 0 to 400 shows
        // the front and 400 to 700 the back; once the fold is left of the middle, edge is 0.
        fold = Math.max(0, Math.min(mViewWidth, fold));
        //页边缘折到的位置
        float edge = Math.max(0, 2 * fold - mViewWidth);

        canvas.drawBitmap(under, 0, 0, null);

        //未折起的正面
        canvas.save();
        canvas.clipRect(0, 0, edge, mViewHeight);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();

        //折起部分的背面：以折线为轴的镜像
        canvas.save();
        canvas.clipRect(edge, 0, fold, mViewHeight);
        // Translating and then scaling by -1 maps x to 2*fold - x, so the border at 1000 lands on
        // the edge at 400.
        canvas.translate(2 * fold, 0);
        canvas.scale(-1, 1);
        canvas.drawBitmap(turning, 0, 0, mBackPaint);
        canvas.restore();

        //阴影
        int shadow = Math.max(1, mViewWidth / 20);
        mFoldShadow.setBounds((int) fold, 0, (int) fold + shadow, mViewHeight);
        mFoldShadow.draw(canvas);
        mBackShadow.setBounds((int) fold - shadow, 0, (int) fold, mViewHeight);
        mBackShadow.draw(canvas);
    }
}
