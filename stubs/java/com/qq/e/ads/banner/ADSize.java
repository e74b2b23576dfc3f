/*
 * Stand-in for the Tencent GDT ad SDK, which is not served: the size of a banner ad.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
