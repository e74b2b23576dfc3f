/*
 * Stand-in for the Tencent GDT ad SDK, which is not served: the view of one native express ad.
 * No ad is ever loaded, so none is made by the stand-in; render() and destroy() have nothing to do.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
