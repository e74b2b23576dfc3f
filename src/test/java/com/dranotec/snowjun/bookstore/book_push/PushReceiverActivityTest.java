/*
 * Builds a link push with bookId -1 and a page address on a StubServer. It checks that
 * PushReceiverActivity starts WebViewActivity with FLAG_ACTIVITY_NEW_TASK set, and that the web
 * screen loads exactly that address.
 */
package com.dranotec.snowjun.bookstore.book_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_mine.mine_message.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.TestServer;

/** A pushed link (bookId -1) opens in the web page screen, in a new task. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverActivityTest {

    @Test
    public void pushedLinkOpensTheWebPage() throws Exception {
        StubServer server = TestServer.start();
        String url = server.baseUrl() + "notice/1";
        // Uri.encode escapes the page's own ':' and '/' characters so the address stays one query
        // value; parsing the query decodes it back.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("bookstore://push?bookId=-1&title=t&content=c&url=" + Uri.encode(url)));
        PushReceiverActivity receiver = Robolectric.buildActivity(PushReceiverActivity.class, push).setup().get();

        Intent web = shadowOf(receiver).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A bit test is used because other flags may be set alongside this one.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.activity_web_view_web);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        TestServer.stop(server);
    }
}
