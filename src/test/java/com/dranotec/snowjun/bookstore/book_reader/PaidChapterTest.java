/*
 * Drives the reader through book 1 against the stub server to check how VIP chapters are charged.
 * Each test logs a new phone number in, opens the reader at the first chapter, turns forward with
 * the next-page button and reads the balance from the server after each step. setUp and tearDown
 * reset the library singletons around a new server, so no database, preference or login carries
 * over between tests. The first test covers paying once and reading as a guest. The second covers
 * the buy screen, the recharge and the retry when coins are short.
 */
package com.dranotec.snowjun.bookstore.book_reader;

import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.awaitStatus;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.balance;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.book;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.chapterText;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.loader;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.open;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_mine.mine_echarge.BookMineEchargeActivity;
import com.norvatix.snowjun.readviewlibrary.page.PageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import stubserver.TestServer;

/** Book 1's chapters 3 and 4 are VIP, paid in coins (35) when their text is fetched. */
@RunWith(RobolectricTestRunner.class)
public class PaidChapterTest {

    /**
     * A new server is started for each test; logIn reads the verification code from this server's
     * store.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ReaderTests.resetSingletons();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        ReaderTests.resetSingletons();
    }

    /**
     * Clicks the next-page button, then runs the looper until the loader leaves STATUS_LOADING. It
     * therefore returns on a finished page and also on a refusal such as status 7.
     */
    private void nextChapter(BookReadActivity reader) throws InterruptedException {
        reader.findViewById(R.id.activity_book_read_next_page).performClick();
        TestServer.idleUntil(() -> loader(reader).getStatus() != PageLoader.STATUS_LOADING);
    }

    @Test
    public void freeChaptersCostNothingAndAVipChapterWithCoinsIsPaidOnce() throws Exception {
        // A new account starts at 0 coins, as the second test shows; sign-in plus share bring it
        // to 50.
        int uid = ReaderTests.logIn(server, app, "13800000042");
        ReaderTests.earnCoins(uid);
        assertEquals(50, balance(uid));

        BookReadActivity reader = open("", book("1", "山海行舟"), false, -1).get();
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        // Position 1 is the second chapter, which is free, so the balance stays at 50.
        nextChapter(reader);
        assertEquals(1, loader(reader).getChapterPos());
        assertEquals(50, balance(uid));

        // Position 2 is the third chapter, the first VIP one. Once its text loads, 50 − 35 = 15
        // coins remain, and the shown text starts with a piece of the data file's chapter at index
        // 2.
        nextChapter(reader);
        assertEquals(PageLoader.STATUS_FINISH, loader(reader).getStatus());
        assertTrue(chapterText(1, 2).contains(reader.getContentTag$bookstore().substring(0, 4)));
        assertEquals(15, balance(uid));
        // The user's consumption list holds exactly one record, so the chapter was charged once.
        String records = stubserver.TestServer.call(ReaderTests.api().consumptionWithChapter(
                new org.json.JSONObject().put("id", uid).put("page", 1).toString()))[0];
        assertEquals(1, new org.json.JSONArray(records).length());

        // Back and forth again: the text is cached, nothing more is charged.
        reader.findViewById(R.id.activity_book_read_last_page).performClick();
        // The last-page click goes back to position 1 without waiting. This turn returns to
        // position 2 from the cache, and the balance stays at 15.
        nextChapter(reader);
        assertEquals(2, loader(reader).getChapterPos());
        assertEquals(15, balance(uid));

        // After logout a guest does not read the cached text: the server answers "must buy".
        CommenTag.Companion.cleanUserData(app);
        // cleanUserData drops the stored login, so this reader runs as a guest. Two turns reach
        // the same VIP chapter, and the loader answers with status 7 and the buy screen instead of
        // the cached text. The first account is not charged again.
        BookReadActivity guest = open("", book("1", "山海行舟"), false, -1).get();
        awaitStatus(guest, PageLoader.STATUS_FINISH);
        nextChapter(guest);
        nextChapter(guest);
        assertEquals(7, loader(guest).getStatus());
        assertEquals(BuyChapterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertEquals(15, balance(uid));
    }

    @Test
    public void vipChapterWithoutCoinsOpensBuyScreenAndACentreTapRetriesAfterCoins() throws Exception {
        // No earnCoins here, so the account holds 0 coins when it reaches the VIP chapter.
        int uid = ReaderTests.logIn(server, app, "13800000043");
        BookReadActivity reader = open("", book("1", "山海行舟"), false, -1).get();
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        nextChapter(reader);
        nextChapter(reader);

        assertEquals(7, loader(reader).getStatus());
        // The buy intent carries the book title and the chapter name, which the buy screen shows.
        Intent buy = shadowOf(reader).getNextStartedActivity();
        assertEquals(BuyChapterActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("山海行舟", buy.getStringExtra(BuyChapterActivity.BUY_BOOK_NAME));
        assertEquals(2, loader(reader).getChapterPos());
        assertEquals(0, balance(uid));
        // Forward turns are refused while the chapter is unpaid.
        tap(reader, 0.9f, 0.5f);
        assertEquals(2, loader(reader).getChapterPos());
        assertEquals(7, loader(reader).getStatus());

        // The buy screen is built from the reader's own intent. The wait ends once the price
        // field's text contains a 0, and only then are its fields checked.
        ActivityController<BuyChapterActivity> screen = Robolectric.buildActivity(BuyChapterActivity.class, buy).setup();
        TextView price = screen.get().findViewById(R.id.activity_buy_chapter_chapter_price);
        TestServer.idleUntil(() -> price.getText().toString().contains("0"));
        assertEquals(buy.getStringExtra(BuyChapterActivity.BUY_CHAPTER_NAME),
                ((TextView) screen.get().findViewById(R.id.activity_buy_chapter_chapter_name)).getText().toString());
        assertFalse(screen.get().isFinishing());
        // With 0 coins, submitting starts the recharge screen, and the buy screen stays open.
        screen.get().findViewById(R.id.activity_buy_chapter_chapter_submit).performClick();
        assertEquals(BookMineEchargeActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        // Sign-in and share bring 50 coins: back on the screen it closes by itself.
        ReaderTests.earnCoins(uid);
        // Pausing and resuming the buy screen after the coins arrive is what makes it finish; the
        // idle loop waits for that.
        screen.pause().resume();
        TestServer.idleUntil(() -> screen.get().isFinishing());
        assertTrue(screen.get().isFinishing());

        // A centre tap in the reader retries the same chapter, which is now paid.
        tap(reader, 0.5f, 0.5f);
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        assertEquals(2, loader(reader).getChapterPos());
        assertEquals(15, balance(uid));
    }
}
