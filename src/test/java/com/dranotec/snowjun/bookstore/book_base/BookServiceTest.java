package com.dranotec.snowjun.bookstore.book_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData;
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvatix.snowjun.readviewlibrary.utils.AESUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/** The app's BookService through RxHttpUtils, redirected by the setting onto the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static BookService api() {
        return RxHttpUtils.getSInstance().createSApi(BookService.class);
    }

    @Test
    public void searchIsAnsweredFromTheServerData() throws Exception {
        String[] r = TestServer.call(api().bookSearch("{\"id\":0,\"word\":\"雾港\",\"channel\":\"cc27\"}"));
        List<ShelfBookData> books = new Gson().fromJson(r[0], new TypeToken<List<ShelfBookData>>() {}.getType());
        assertEquals(1, books.size());
        assertEquals("5", books.get(0).getBookId());
        assertTrue(books.get(0).getBookIconUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void encryptedDetailRequestIsDecrypted() throws Exception {
        String body = AESUtils.encryptData(AESUtils.KEY, "{\"id\":0,\"bookid\":\"7\",\"sex\":2}");
        String[] r = TestServer.call(api().bookData(body));
        BookDetailTitleData detail = new Gson().fromJson(r[0], BookDetailTitleData.class);
        assertEquals("7", detail.getId());
        assertEquals(4, detail.getTotal());
        assertNotNull(detail.getList());
    }

    @Test
    public void wrongVerificationCodeReachesOnError() throws Exception {
        String[] r = TestServer.call(api().userLogin("{\"phone\":\"13900000000\",\"validate\":\"000000\",\"channel\":\"cc27\"}"));
        assertNull(r[0]);
        assertTrue(r[1], r[1].startsWith("HTTP 400"));
    }
}
