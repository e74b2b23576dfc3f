/*
 * Tests the recharge record screen and the consumption record screen, with its per-chapter and
 * per-book lists, against a stub server, with one account logged in by setUp for every test.
 * Records are produced through the app's own APIs. An Alipay order is created and marked paid on
 * the server, then VIP chapters are fetched through the reader library's service, and those
 * chapters show up as consumption. RxJava's global error handler is replaced by a list so that a
 * callback which throws becomes an assertion instead of an error raised elsewhere. Other tests get
 * answers from a second HttpServer made by TestServer.answering, which answers JSON null or holds
 * its answer until a latch opens, or use a server address set so the request fails. These cover
 * empty, late and failed answers.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record.BookMineRechargeRecordActivity;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** My recharge records, and my consumption records per chapter and per book. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private StubServer server;
    /**
     * Id of the account setUp logs in; every hand-built request body carries it.
     */
    private int uid;
    private final Application app = RuntimeEnvironment.getApplication();
    /** What reached RxJava's error handler: a callback that threw on the main thread. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * Request paths the servers from TestServer.answering have received; tests poll it to know the
     * screen's own request went out.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
        uid = TestAccount.logIn(app, server, "13200000009").getId();
        CommenTag.Companion.saveIsShowEcharge(app, 1);
        // Every error RxJava cannot deliver lands in crashes; tests expect it to print as "[]".
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void tearDown() throws Exception {
        // Restores RxJava's default handler so this list does not outlive the test.
        RxJavaPlugins.reset();
        TestServer.stop(server);
        FreshInstall.reset();
    }

    /**
     * Measures and lays the list out at 480 by 1600 so it binds view holders;
     * findViewHolderForAdapterPosition gives null for a position that was not laid out, and the
     * chained call then throws NullPointerException.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A 30 yuan Alipay order the test marks paid (3000 coins), then VIP chapters fetched as the reader does. */
    private void rechargeAndBuyChapters(long... zids) throws Exception {
        // The order's orderSn is parsed from the response body and marked paid, which gives the
        // account the coins it then spends on chapters.
        String[] order = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .getAlipay("{\"id\":" + uid + ",\"total_amount\":30,\"channel\":\"cc27\"}"));
        TestAccount.markOrderPaid(server, new JsonParser().parse(order[0]).getAsJsonObject().get("orderSn").getAsString());
        com.norvatix.snowjun.readviewlibrary.api.BookService reader = RxHttpUtils.getSInstance()
                .createSApi(com.norvatix.snowjun.readviewlibrary.api.BookService.class);
        for (long zid : zids) {
            // Integer division of zid by 1000 gives the book id: 1003 and 1004 belong to book 1,
            // 3003 to book 3, 11003 to book 11.
            String link = "http://api.bookstore.example/index/index/chapter?zid=" + zid + "&bookid=" + zid / 1000;
            // The body sends bookid as a quoted string and zid as a number, as the reader would.
            TestServer.call(reader.chapterContent(link, "{\"uid\":" + uid + ",\"bookid\":\"" + zid / 1000
                    + "\",\"zid\":" + zid + "}"));
        }
    }

    @Test
    public void withNothingPaidBothScreensShowTheEmptyState() throws Exception {
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_echarge_record).performClick();
        BookMineRechargeRecordActivity recharges = Robolectric.buildActivity(BookMineRechargeRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.fragment_book_mine_consumption).performClick();
        ConsumptionRecordActivity spending = Robolectric.buildActivity(ConsumptionRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LoadingView perChapter = spending.findViewById(R.id.fragment_consumption_loading);
        LoadingView perBook = spending.findViewById(R.id.fragment_consumption_book_loading);
        // The two lists load separately, so the wait covers both empty tips before anything is
        // asserted.
        TestServer.idleUntil(() -> "不看书就浑身难受，快去买本书吧".equals(perChapter.tip.getText().toString())
                && "不看书就浑身难受，快去买本书吧".equals(perBook.tip.getText().toString()));

        assertEquals("不看书就浑身难受，快去买本书吧", perBook.tip.getText().toString());
        LoadingView empty = recharges.findViewById(R.id.activity_book_mine_recharge_record_loading);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("听说充值看书可以提升魅力哦~", empty.tip.getText().toString());
        // An empty recharge list shows the loading view with its empty tip and hides the list with
        // GONE.
        assertEquals(View.GONE, recharges.findViewById(R.id.activity_book_mine_recharge_record_recycler).getVisibility());
    }

    @Test
    public void paidOrderAndBoughtChaptersAreListed() throws Exception {
        // Three chapters from two books: 1003 and 1004 from book 1, and 3003 from book 3.
        rechargeAndBuyChapters(1003, 1004, 3003);
        MainActivity main = TestAccount.openMineTab();

        main.findViewById(R.id.fragment_book_mine_echarge_record).performClick();
        BookMineRechargeRecordActivity recharges = Robolectric.buildActivity(BookMineRechargeRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView paid = recharges.findViewById(R.id.activity_book_mine_recharge_record_recycler);
        TestServer.idleUntil(() -> paid.getAdapter() != null);
        // One paid order gives one row, signed +30 for the 30 yuan amount.
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals("+30", row(paid, 0, R.id.item_recharge_recode_price));
        assertEquals("支付宝充值", row(paid, 0, R.id.item_recharge_recode_name));

        main.findViewById(R.id.fragment_book_mine_consumption).performClick();
        ConsumptionRecordActivity spending = Robolectric.buildActivity(ConsumptionRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView perChapter = spending.findViewById(R.id.fragment_consumption_list);
        RecyclerView perBook = spending.findViewById(R.id.fragment_consumption_book_list);
        TestServer.idleUntil(() -> perChapter.getAdapter().getItemCount() == 3 && perBook.getAdapter() != null);

        // Rows come newest first: row 0 is 3003, the last chapter bought, at 35 coins; per-book
        // row 1 is book 1, whose two chapters 1003 and 1004 total -70, that is 2 × 35.
        assertEquals("晚班地铁 第三章 第二天的车厢", row(perChapter, 0, R.id.item_consumption_title));
        assertEquals("-35", row(perChapter, 0, R.id.item_consumption_price));
        assertEquals(2, perBook.getAdapter().getItemCount());
        assertEquals("山海行舟", row(perBook, 1, R.id.item_consumption_title));
        assertEquals("-70", row(perBook, 1, R.id.item_consumption_price));
    }

    @Test
    public void rechargeRecordsAnsweredWithJsonNullShowTheEmptyState() throws Exception {
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_echarge_record).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // A latch already at zero means the null answer is sent at once, not held.
        HttpServer nullServer = TestServer.answering("null", new CountDownLatch(0), asked);
        try {
            BookMineRechargeRecordActivity recharges = Robolectric.buildActivity(BookMineRechargeRecordActivity.class, open)
                    .setup().get();
            // Waits until the screen's own rechargeLog request has reached the null server.
            TestServer.idleUntil(() -> asked.stream().anyMatch(path -> path.endsWith("rechargeLog")));
            // A second request answered after the screen's own one.
            TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class).getErchargeRecord("{\"id\":" + uid + "}"));
            // Lets main-thread callbacks run for the answers just received before checking for
            // crashes.
            TestServer.frame();

            // Comparing with "[]" puts any caught throwables into the failure message.
            assertEquals("[]", crashes.toString());
            LoadingView empty = recharges.findViewById(R.id.activity_book_mine_recharge_record_loading);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, recharges.findViewById(R.id.activity_book_mine_recharge_record_recycler).getVisibility());
        } finally {
            nullServer.stop(0);
        }
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndANullOneAddsNothing() throws Exception {
        // Eleven chapters: the first page shows 10, so the 11th needs exactly one load-more.
        rechargeAndBuyChapters(1003, 1004, 3003, 3004, 5003, 5004, 7003, 7004, 9003, 9004, 11003);
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_consumption).performClick();
        ConsumptionRecordActivity spending = Robolectric.buildActivity(ConsumptionRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView perChapter = spending.findViewById(R.id.fragment_consumption_list);
        SmartRefreshLayout refresh = spending.findViewById(R.id.fragment_consumption_refresh);
        TestServer.idleUntil(() -> perChapter.getAdapter().getItemCount() == 10);

        // The first load-more is sent to an address the test expects to fail; after restoring the
        // real server, the retry must ask for the same page again and add the 11th row, not skip
        // it.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        refresh.autoLoadMore();
        // The load ends once the failure is handled; only then is the address put back.
        TestServer.idleUntil(() -> !refresh.isLoading());
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> perChapter.getAdapter().getItemCount() == 11);

        assertEquals(11, perChapter.getAdapter().getItemCount());
        // Row 10 is the oldest purchase, 1003 from book 1.
        assertEquals("山海行舟 第三章 石阶尽头", row(perChapter, 10, R.id.item_consumption_title));

        // A later page answered with JSON null adds nothing and ends the load.
        HttpServer nullServer = TestServer.answering("null", new CountDownLatch(0), asked);
        try {
            refresh.autoLoadMore();
            // Also stops waiting if a crash arrives, so a throwing callback fails the assertions
            // below instead of timing out.
            TestServer.idleUntil(() -> !refresh.isLoading() || !crashes.isEmpty());
        } finally {
            nullServer.stop(0);
        }
        assertEquals("[]", crashes.toString());
        // The count stays 11: the null page added no rows.
        assertEquals(11, perChapter.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheScreenBeforeItsAnswersComeBackIsSafe() throws Exception {
        rechargeAndBuyChapters(1003, 3003);
        MainActivity main = TestAccount.openMineTab();
        // Left before the (slow) server answers: the per-book answer comes back after the fragment is gone.
        main.findViewById(R.id.fragment_book_mine_consumption).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Holds the slow server's answer until the first screen has been destroyed.
        CountDownLatch held = new CountDownLatch(1);
        HttpServer slow = TestServer.answering("[{\"bid\":\"山海行舟\",\"zshu\":35,\"time\":\"2026-12-01 08:00\"}]", held, asked);
        try {
            ActivityController<ConsumptionRecordActivity> first = Robolectric.buildActivity(ConsumptionRecordActivity.class, open)
                    .setup();
            RecyclerView perBook = first.get().findViewById(R.id.fragment_consumption_book_list);
            // The screen is destroyed before the answer is released, so the per-book answer
            // arrives after its fragment is gone; the later count shows the answer still reached
            // the detached list without a crash.
            first.pause().stop().destroy();
            held.countDown();
            TestServer.idleUntil(() -> perBook.getAdapter() != null || !crashes.isEmpty());
            assertEquals("[]", crashes.toString());
            assertEquals(1, perBook.getAdapter().getItemCount());
        } finally {
            // Runs in finally so a failure here cannot leave later requests pointed away from the
            // stub server.
            System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
            slow.stop(0);
        }

        // Left while a load-more that fails is on its way.
        main.findViewById(R.id.fragment_book_mine_consumption).performClick();
        ActivityController<ConsumptionRecordActivity> second = Robolectric.buildActivity(ConsumptionRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView perChapter = second.get().findViewById(R.id.fragment_consumption_list);
        SmartRefreshLayout refresh = second.get().findViewById(R.id.fragment_consumption_refresh);
        // Two chapters, 1003 and 3003, fit on one page.
        TestServer.idleUntil(() -> perChapter.getAdapter().getItemCount() == 2);
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        refresh.autoLoadMore();
        // Destroyed right after the failing load-more starts, so its failure is handled by a
        // screen that is already gone.
        second.pause().stop().destroy();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals("[]", crashes.toString());
        // Nothing was added and nothing crashed.
        assertEquals(2, perChapter.getAdapter().getItemCount());
    }
}
