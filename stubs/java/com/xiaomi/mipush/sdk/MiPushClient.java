/*
 * Stand-in for the Xiaomi push SDK, which is not served: no push channel exists, so an alias is
 * not registered anywhere and nothing is sent.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
    }
}
