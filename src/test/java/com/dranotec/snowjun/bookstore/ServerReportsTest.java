package com.dranotec.snowjun.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranotec.snowjun.bookstore.book_data.UserData;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestServer;

/** Jobs 67 and 68: error reports and usage tags reach the server through CommenTag and MyPushService. */
@RunWith(RobolectricTestRunner.class)
public class ServerReportsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void errorReportCarriesItsOwnTextAsParam() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        CommenTag.Companion.sendUMMessage(ctx, "http://books.example/index/index/balance", "{\"id\":3}", "HTTP 500");
        TestServer.idleUntil(() -> !server.store.records("/index/Log/appLog1").isEmpty());

        JsonObject log = server.store.records("/index/Log/appLog1").get(0);
        assertEquals("0002", log.get("code").getAsString());
        assertEquals("HTTP 500", log.get("error").getAsString());
        assertTrue(log.get("param").getAsString().contains("\"param\":\"{\\\"id\\\":3}\""));
    }

    @Test
    public void usageTagIsSentWithTheStoredUser() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UserData user = new UserData();
        user.setId(7);
        CommenTag.Companion.saveUserData(ctx, user);
        CommenTag.Companion.pushCommenTag(ctx, "002");
        TestServer.idleUntil(() -> !server.store.records("/index/Channel/recodeUserNum").isEmpty());

        JsonObject event = server.store.records("/index/Channel/recodeUserNum").get(0);
        assertEquals("002", event.get("tag").getAsString());
        assertEquals(7, event.get("uid").getAsInt());
        assertEquals("cc27", event.get("channel").getAsString());
    }
}
