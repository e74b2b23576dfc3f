/*
 * Shows short toasts one at a time.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast sToast;

    public static void show(Context context, String msg) {
        if (sToast != null) {
            // Cancelling the previous toast makes a new message replace it at once instead of
            // queuing behind it.
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
