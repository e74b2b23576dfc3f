/*
 * Covers three push-related paths against a StubServer. A deep-link intent carrying a book id and
 * message fields goes to PushReceiverActivity, which opens book details, stores the message and
 * the notified book id, and then finishes. A new device token from PushMessageReceiverImpl is
 * saved and sent only while the sent tag is unset. Partner payment reports from
 * CommenTag.sendPayInfo go out only for a source that has a stored tag, so the report test first
 * loads the tags from the server into ListTagHelper.
 */
package com.dranotec.snowjun.bookstore.book_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.FreshInstall;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/** What a push service delivers, and the reports sent in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void pushNamingABookOpensItsDetailsAndStoresTheMessage() {
        // The push names book 5 with an empty url; the percent-encoded content is stored decoded
        // as "Chapter 5".
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("bookstore://push?bookId=5&title=New&content=Chapter%205&url="));
        PushReceiverActivity receiver = Robolectric.buildActivity(PushReceiverActivity.class, push).setup().get();

        Intent details = shadowOf(receiver).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
        assertEquals("5", CommenTag.Companion.getNotificationBook(app));
        List<PushMessageBean> inbox = PushMessageHelper.getsInstance(app).findAllMessages();
        assertEquals(1, inbox.size());
        assertEquals("Chapter 5", inbox.get(0).getContent());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void newTokenIsSavedAndSentOnce() throws Exception {
        PushMessageReceiverImpl receiver = new PushMessageReceiverImpl();
        receiver.onReceiveRegId(app, "vivo-1");
        // Sending runs in the background; the sent tag turning 1 is the sign that the server has
        // the token.
        TestServer.idleUntil(() -> CommenTag.Companion.getDeviceTokenSendTag(app) == 1);
        // Device type 3 is both sent to the server and saved locally.
        assertEquals(3, TestServer.device(server, "vivo-1").get("deviceType").getAsInt());
        assertEquals(3, CommenTag.Companion.getDeviceType(app));

        // The sent tag is set: a later token is stored but not sent.
        receiver.onReceiveRegId(app, "vivo-2");
        assertEquals("vivo-2", CommenTag.Companion.getDeviceToken(app));
        assertNull(TestServer.device(server, "vivo-2"));
    }

    @Test
    public void partnerReportGoesOnlyToAStoredTagsReportUrl() throws Exception {
        // Fetches the tags for channel cc27 through the app's own API and stores them, so
        // sendPayInfo can find a source's tag.
        String[] tags = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .getListTag("{\"channel\":\"cc27\"}"));
        List<ListTagBean> list = new Gson().fromJson(tags[0], new TypeToken<List<ListTagBean>>() {}.getType());
        ListTagHelper.getsInstance(app).saveTags(list);

        // Source 9 has no stored tag, so the first call sends nothing; source 2 has one, so only
        // the second report arrives.
        CommenTag.Companion.sendPayInfo(app, "5001", "9", 1, 30, 2, "no-tag");
        CommenTag.Companion.sendPayInfo(app, "5002", "2", 1, 30, 1, "tagged");
        TestServer.idleUntil(() -> !TestServer.records(server, "/api/report/index").isEmpty());
        // The short sleep gives a late report from the untagged call time to arrive before the
        // count is checked, so such a report would fail the test.
        Thread.sleep(200);

        List<JsonObject> reports = TestServer.records(server, "/api/report/index");
        assertEquals(1, reports.size());
        assertEquals("tagged", reports.get(0).get("orderSn").getAsString());
        assertEquals("7002", reports.get(0).get("channelId").getAsString());
        assertEquals(1, reports.get(0).get("payType").getAsInt());
    }
}
