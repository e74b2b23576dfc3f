/*
 * Runs the ranking mode of the warehouse list screen in Robolectric against a test server started
 * for each test, and steers the outcome of requests by pointing RxHttpUtils.SERVER_PROPERTY at the
 * live server or at an address that refuses connections. The single test takes one screen through
 * a failed first load and its retry, load-more until an empty page, a pull-down that restarts
 * paging, a tap on a row, and a failed pull-down. Responses arrive asynchronously, so every check
 * first polls with TestServer.idleUntil until the looked-for state appears.
 */
package com.dranotec.snowjun.bookstore.book_store.book_warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** The top-level store's paged lists (AES-encrypted requests), here the ranking with its top-3 badges and retry view. */
@RunWith(RobolectricTestRunner.class)
public class BookWarehouseActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so each test begins from whatever state
        // FreshInstall.reset leaves.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for positions not laid
     * out, and the 100 ms idle lets that layout pass run. The tip view's visibility is returned,
     * so rows 0 to 2 give VISIBLE and row 3 gives GONE.
     */
    private static int badge(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_book_list_common_tip).getVisibility();
    }

    @Test
    public void rankingRetriesPagesUntilAnEmptyPageAndOpensTheOlderDetail() throws Exception {
        // Nothing listens on port 1: the first page fails until the server is reachable.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // A bare Activity launches the screen through its companion helper, and the intent taken
        // from its shadow builds the real screen, so the screen gets exactly the extras the helper
        // sets.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookWarehouseActivity.Companion.goToBookWarehouseActivity(caller, 1);
        BookWarehouseActivity list = Robolectric.buildActivity(BookWarehouseActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("排行榜", list.title.centerText.getText().toString());
        LoadingView loading = list.findViewById(R.id.activity_book_warehouse_loading);
        // The retry button appearing is the sign that the first request failed.
        TestServer.idleUntil(() -> loading.submit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.submit.getVisibility());
        // The address is switched before the click, so the retried request reaches the test
        // server.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        loading.submit.performClick();
        RecyclerView rows = list.findViewById(R.id.activity_book_warehouse_recyclerView);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        // Page 1 holds 10 rows, page 2 adds 2 for 12, and page 3 is empty, so the count stays at
        // 12 and the no-more-data toast shows.
        assertEquals(10, TestServer.count(rows));
        assertEquals(View.VISIBLE, badge(rows, 2));
        assertEquals(View.GONE, badge(rows, 3));

        SmartRefreshLayout refresh = list.findViewById(R.id.activity_book_warehouse_recycler);
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(12, TestServer.count(rows));
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(12, TestServer.count(rows));
        assertEquals("已无最新数据", ShadowToast.getTextOfLatestToast());
        // After a pull-down the next load-more brings page 2.
        refresh.autoRefresh();
        TestServer.idleUntil(() -> !refresh.isRefreshing());
        // The pull-down reloads page 1 and replaces the rows, so the count drops back to 10; the
        // 12 that follows shows the page counter was reset.
        assertEquals(10, TestServer.count(rows));
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(12, TestServer.count(rows));

        rows.getChildAt(0).performClick();
        assertEquals(BookDetailActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A failed pull-down stops its spinner and shows the retry view.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // With the server unreachable again, the refresh must still end and the retry button must
        // return.
        refresh.autoRefresh();
        TestServer.idleUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, loading.submit.getVisibility());
    }
}
