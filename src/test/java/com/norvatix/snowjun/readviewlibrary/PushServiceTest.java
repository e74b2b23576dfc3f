/*
 * Checks the reader library's read report end to end: partner tags are fetched from the stub
 * server through the app's BookService, stored through ListTagHelper, and then
 * PushService.sendVipChapter must post a report to the tag's report path. setUp clears the cached
 * helper singletons so the tags go into a database opened for this test's application. The
 * assertions read the report as the server recorded it.
 */
package com.norvatix.snowjun.readviewlibrary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.DaoDbHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/** Partner tags from the server, then the library's read report to the tag's report URL. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Stub server that serves the tags and records each report it receives; stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The helpers keep their instance in a private static sInstance; clearing it by reflection
        // makes the next getsInstance open storage on the current test application instead of an
        // earlier one.
        for (Class<?> c : new Class<?>[]{DaoDbHelper.class, ListTagHelper.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void vipChapterReadIsReportedToTheSourcesReportUrl() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Calls the tag endpoint directly, as the app's API does; the response body in r[0] is
        // parsed as the tag list.
        String[] r = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .getListTag("{\"channel\":\"cc27\"}"));
        List<ListTagBean> tags = new Gson().fromJson(r[0], new TypeToken<List<ListTagBean>>() {}.getType());
        // The tags are stored first because the report below depends on them.
        ListTagHelper.getsInstance(ctx).saveTags(tags);

        // The report is sent in the background, so the test polls until the server has recorded
        // one.
        PushService.getInstance().sendVipChapter(ctx, "3", "5005", "5003", 2);
        TestServer.idleUntil(() -> !TestServer.records(server, "/api/report/index").isEmpty());

        JsonObject report = TestServer.records(server, "/api/report/index").get(0);
        assertEquals(2, report.get("type").getAsInt());
        // "7002" is none of the arguments passed above, so the channel in the report comes from
        // the stored tag.
        assertEquals("7002", report.get("channelId").getAsString());
        assertEquals("5003", report.get("chapterId").getAsString());
        assertEquals("3", report.get("uid").getAsString());
    }
}
