/*
 * Empty subclass of Umeng's WXCallbackActivity, so every behavior comes from that base class.
 */
package com.dranotec.snowjun.bookstore.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {
}
