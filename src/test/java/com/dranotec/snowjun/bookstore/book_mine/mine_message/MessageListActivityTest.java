/*
 * Checks the message inbox from local storage through to the web page. Two unread push messages
 * are saved straight into PushMessageHelper, the Mine tab's badge counts them, and opening the
 * newer one marks it read and starts WebViewActivity with its URL. The page is served by the
 * StubServer started in setUp, and tearDown resets the install so saved messages do not reach the
 * next test.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_message;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_utils.RxBus;
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** Read my messages, and the web page a message opens; the Mine tab's unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        FreshInstall.reset();
    }

    @Test
    public void openingAWebMessageShowsThePageAndDropsTheUnreadCount() {
        // The second message links to this page on the stub server; the first has an empty link.
        String page = server.baseUrl() + "pay/tip.html";
        PushMessageHelper messages = PushMessageHelper.getsInstance(app);
        // Both messages are saved unread, so the badge should count two.
        messages.saveMessage(new PushMessageBean(1L, "m1", false, "3", "新书上架", "晚班地铁更新了", "", "12月16日"));
        messages.saveMessage(new PushMessageBean(2L, "m2", false, "-1", "充值说明", "点开看看", page, "12月17日"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts MainActivity through its own helper, then builds it from the resulting intent so
        // it sees the extras the app would pass.
        MainActivity.Companion.goToMainActivity(caller, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        TextView badge = main.findViewById(R.id.fragment_book_mine_message);
        // Posting code 87 on the bus and then draining the main looper is what refreshes the badge
        // text.
        RxBus.getInstance().post(87, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        main.findViewById(R.id.fragment_book_mine_message_group).performClick();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView recycler = list.findViewById(R.id.activity_message_list_recycler);
        assertEquals(View.GONE, list.findViewById(R.id.activity_message_list_empty).getVisibility());
        assertEquals(2, recycler.getAdapter().getItemCount());

        // Measuring and laying out the list creates its child rows; without this, view holders
        // cannot be looked up and widths stay 0.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        // Position 0 holds the message with the later id and date, so the list is newest first.
        MessageHolder newest = (MessageHolder) recycler.findViewHolderForAdapterPosition(0);
        assertEquals("充值说明", newest.title.getText().toString());
        assertTrue(newest.more.getWidth() > 0);
        // The top row keeps its date header however often it is bound again (as when scrolling back).
        MessageHolder top = (MessageHolder) recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(top, 0);
        recycler.getAdapter().bindViewHolder(top, 0);
        assertEquals(View.VISIBLE, top.date.getVisibility());
        // Tapping the row's more view marks the message read; after the looper drains, the badge
        // drops from 2 to 1.
        newest.more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge.getText().toString());

        Intent toWeb = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), toWeb.getComponent().getClassName());
        // The web screen loads exactly the URL that was stored in the message.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.activity_web_view_web)).getLastLoadedUrl());
    }
}
