/*
 * Tests three first_version store screens against a test server started for each test. The book
 * stack lists groups and categories, and a tapped category opens that category's book list; the
 * warehouse list in ranking mode sorts by sales; and the rank screen swaps between four rank
 * fragments from its title list. Each screen is launched through its companion helper from a bare
 * Activity, and the intent taken from that caller's shadow builds the real screen. Failures come
 * from pointing RxHttpUtils.SERVER_PROPERTY at an address that refuses connections.
 * TestServer.idleUntil polls until asynchronous responses have filled the lists.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_rank.BookRankActivity;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_stack.BookStackActivity;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.BookWarehouseActivity;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** The first_version store's screens: the book stack with a category's books, and the four rankings. */
@RunWith(RobolectricTestRunner.class)
public class FirstStoreScreensTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Resets install state before the server starts, as the other store tests do.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void bookStackGroupsShowTheirCategoriesWhichOpenTheirBooks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookStackActivity.Companion.goToBookStarkActivity(caller);
        BookStackActivity stack = Robolectric.buildActivity(BookStackActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView groups = stack.findViewById(R.id.ac_book_stark_list);
        RecyclerView categories = stack.findViewById(R.id.ac_book_stark_content_list);
        // Categories are waited for because they are the last list to fill. The extra frame then
        // lays the cells out, which the width check below needs.
        TestServer.idleUntil(() -> TestServer.count(categories) > 0);
        TestServer.frame();
        assertEquals(2, TestServer.count(groups));
        assertEquals(3, TestServer.count(categories));
        // A width above zero shows the category cell was measured with real content and did not
        // collapse.
        assertTrue(categories.getChildAt(1).findViewById(R.id.item_book_stark_content).getWidth() > 0);

        // The click only records the intent. The book list's first request is made when the
        // activity is built below, which is why the failing address is set in between.
        categories.getChildAt(1).performClick();
        // Nothing listens on port 1: the first page fails, and retry asks again once the server is reachable.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // Built after the failing address is set, so its first load fails and shows the retry
        // button.
        BookWarehouseActivity books = Robolectric.buildActivity(BookWarehouseActivity.class,
                shadowOf(stack).getNextStartedActivity()).setup().get();
        LoadingView loading = books.findViewById(R.id.activity_book_warehouse_loading);
        TestServer.idleUntil(() -> loading.submit.getVisibility() == View.VISIBLE);
        // Restored before the retry click, so the second request reaches the server.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        loading.submit.performClick();
        RecyclerView rows = books.findViewById(R.id.activity_book_warehouse_recyclerView);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        // Category 12 holds two books.
        assertEquals(2, TestServer.count(rows));

        // A failed pull-down stops its spinner.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // The pull-down must end its spinner even though its request fails.
        SmartRefreshLayout refresh = books.findViewById(R.id.activity_book_warehouse_recycler);
        refresh.autoRefresh();
        TestServer.idleUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void rankingModeListsTheSalesRankingUnderItsTitle() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 is the ranking mode, as the "排行榜" title checked below confirms.
        BookWarehouseActivity.Companion.goToBookWarehouseActivity(caller, 1);
        BookWarehouseActivity list = Robolectric.buildActivity(BookWarehouseActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_book_warehouse_recyclerView);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        // Without this frame, getChildAt(1) could find no laid-out row.
        TestServer.frame();
        // By sales the second book is 剑匣里的春天 (by readers it would be 山海行舟).
        assertEquals("剑匣里的春天", ((TextView) rows.getChildAt(1).findViewById(R.id.item_book_list_common_name)).getText().toString());
        assertEquals("排行榜", ((CommenTitleView) list.findViewById(R.id.activity_book_warehouse_title)).centerText.getText().toString());
    }

    /**
     * Returns the recycler of the first fragment that is not hidden and has a view, or null when
     * none qualifies. Tests use it after a title tap because the list on screen then belongs to a
     * different fragment.
     */
    private static RecyclerView shownRanking(Activity ranks) {
        for (Fragment f : ranks.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f.getView().findViewById(R.id.fr_rank_recycler);
        }
        return null;
    }

    @Test
    public void rankingTitlesSwitchBetweenTheFourRankLists() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookRankActivity.Companion.goToBookRankActivity(caller);
        // The controller is kept so the activity can be recreated at the end of the test.
        ActivityController<BookRankActivity> controller = Robolectric.buildActivity(BookRankActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        BookRankActivity ranks = controller.get();
        // Right after launch, findViewById reaches the first rank fragment's list, the sales
        // ranking.
        RecyclerView sales = ranks.findViewById(R.id.fr_rank_recycler);
        TestServer.idleUntil(() -> TestServer.count(sales) > 0);
        assertEquals(10, TestServer.count(sales));
        // The list's parent is the refresh layout that drives load-more. Loading once takes the
        // list from 10 rows to 12.
        SmartRefreshLayout salesMore = (SmartRefreshLayout) sales.getParent();
        salesMore.autoLoadMore();
        TestServer.idleUntil(() -> !salesMore.isLoading());
        assertEquals(12, TestServer.count(sales));

        RecyclerView titles = ranks.findViewById(R.id.ac_book_rank_list);
        TestServer.frame();
        // Four titles, one per ranking. Index 3 selects the finished-books list.
        assertEquals(4, TestServer.count(titles));
        titles.getChildAt(3).performClick();
        TestServer.frame();
        TestServer.idleUntil(() -> TestServer.count(shownRanking(ranks)) > 0);
        // The finished-books ranking: the six books with status 1.
        assertEquals(6, TestServer.count(shownRanking(ranks)));

        // Back on the first ranking its two pages stay, and the next load-more finds no more.
        titles.getChildAt(0).performClick();
        TestServer.frame();
        // The same recycler instance comes back, so the first fragment was kept with both of its
        // pages rather than rebuilt.
        assertEquals(sales, shownRanking(ranks));
        salesMore.autoLoadMore();
        TestServer.idleUntil(() -> !salesMore.isLoading());
        assertEquals(12, TestServer.count(sales));
        assertEquals("已无最新数据", ShadowToast.getTextOfLatestToast());

        // Re-created (e.g. on rotation), the screen restores its rank lists, each with its own rank.
        controller.recreate();
        Activity again = controller.get();
        // A one-element array, because the lambda can only capture an effectively final variable.
        // The counter is never reset between polls and the wait stops once it is positive, so the
        // assertion of 1 means exactly one restored fragment showed six rows in the poll that
        // ended the wait.
        int[] finished = new int[1];
        TestServer.idleUntil(() -> {
            for (Fragment f : again.getFragmentManager().getFragments()) {
                if (f.getView() != null && TestServer.count(f.getView().findViewById(R.id.fr_rank_recycler)) == 6) finished[0]++;
            }
            return finished[0] > 0;
        });
        assertEquals(1, finished[0]);
    }
}
