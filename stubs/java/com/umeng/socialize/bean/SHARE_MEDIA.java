/*
 * Stand-in for the Umeng share SDK, which is not served: the platforms the app names. Constants of
 * a final class rather than an enum: the app's `when` over a platform lists only the platforms it
 * handles, which Kotlin 1.7 refuses for an enum subject.
 */
package com.umeng.socialize.bean;

public final class SHARE_MEDIA {

    public static final SHARE_MEDIA WEIXIN = new SHARE_MEDIA("WEIXIN");
    public static final SHARE_MEDIA WEIXIN_CIRCLE = new SHARE_MEDIA("WEIXIN_CIRCLE");
    public static final SHARE_MEDIA QQ = new SHARE_MEDIA("QQ");
    public static final SHARE_MEDIA SINA = new SHARE_MEDIA("SINA");

    private final String name;

    private SHARE_MEDIA(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
