package com.dranotec.snowjun.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestServer;

/** Error reports reach the server through CommenTag (the usage tags are tested in StartActivityTest). */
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
        // Waits until the server has recorded at least one report at the log path.
        TestServer.idleUntil(() -> !TestServer.records(server, "/index/Log/appLog1").isEmpty());

        JsonObject log = TestServer.records(server, "/index/Log/appLog1").get(0);
        assertEquals("0002", log.get("code").getAsString());
        assertEquals("HTTP 500", log.get("error").getAsString());
        // The param field is itself JSON, and the original param sits inside it as an escaped
        // string under "param", hence the doubled escapes.
        assertTrue(log.get("param").getAsString().contains("\"param\":\"{\\\"id\\\":3}\""));
    }
}
