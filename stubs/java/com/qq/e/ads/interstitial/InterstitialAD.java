/*
 * Stand-in for the Tencent GDT ad SDK, which is not served: an interstitial ad (the app only keeps
 * a field of this type and never makes one).
 */
package com.qq.e.ads.interstitial;

public class InterstitialAD {
}
