/*
 * Stand-in for the Umeng share SDK's WeChat callback screen, which is not served: no WeChat sign-in
 * or share is ever started, so there is nothing to hand back; the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
