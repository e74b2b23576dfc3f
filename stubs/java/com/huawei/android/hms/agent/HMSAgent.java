/*
 * Stand-in for the Huawei HMS agent, which is not served: there is no HMS here, so a connect
 * answers once, on the main looper, with the "not initialised" failure code.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent {

    private static final int HMSAGENT_NO_INIT = -1000;

    public static void connect(Activity activity, final ConnectHandler callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnect(HMSAGENT_NO_INIT);
            }
        });
    }
}
