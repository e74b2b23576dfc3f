/*
 * Stand-in for the Umeng share SDK, which is not served: an image to share, by its address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public enum CompressStyle {
        SCALE,
        QUALITY
    }
}
