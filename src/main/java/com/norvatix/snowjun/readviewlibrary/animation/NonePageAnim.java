/*
 * Turns pages with no animation. startAnim does nothing, and both static and moving frames draw
 * one full-page bitmap chosen by the inherited isCancel flag.
 */
package com.norvatix.snowjun.readviewlibrary.animation;

import android.graphics.Canvas;
import android.view.View;

public class NonePageAnim extends HorizonPageAnim{

    public NonePageAnim(int w, int h, View view, PageAnimation.OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnim() {
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // A cancelled turn keeps the current page; otherwise the next page appears at once at the
        // origin.
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        }else{
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        }else{
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }
}
