/*
 * Tests BookEndActivity under Robolectric against a stub server: the title column's highlight, the
 * list fragment each title shows, an empty title answer, spinners that must end on failed or empty
 * pages, and lists that survive a background answer and a recreated screen. setUp starts the
 * shared server and tearDown stops it; tests that need other answers point
 * RxHttpUtils.SERVER_PROPERTY at another server or an unused port and set it back afterwards. The
 * helpers read a title row's marker visibility, collect the activity's RankListFragments, and find
 * the RecyclerView inside a list fragment.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_end;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;
import stubserver.TestServer;

/** Finished books by category; one title of the column is highlighted at a time. */
@RunWith(RobolectricTestRunner.class)
public class BookEndActivityTest {

    /**
     * Shared stub server, started in setUp and stopped in tearDown; its base URL is what
     * SERVER_PROPERTY is restored to.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Lets the paused main looper run a few frames (layout passes, fragment transactions). */
    private static int marker(RecyclerView titles, int position) {
        // Returns the visibility of the left marker in the title row at the given position;
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers run
        // a frame first.
        return titles.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_book_stark_title_left).getVisibility();
    }

    /**
     * Collects every RankListFragment in the activity's own manager, in the order the manager
     * returns them.
     */
    private static List<RankListFragment> lists(BookEndActivity activity) {
        List<RankListFragment> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankListFragment) out.add((RankListFragment) f);
        }
        return out;
    }

    /** The books a list fragment shows, or null before it has a view. */
    private static RecyclerView books(Fragment list) {
        return list.getView() == null ? null : list.getView().findViewById(R.id.fr_rank_list_recycler);
    }

    @Test
    public void tappingATitleMovesTheHighlightAndShowsItsList() throws Exception {
        BookEndActivity activity = Robolectric.buildActivity(BookEndActivity.class).setup().get();
        RecyclerView titles = activity.findViewById(R.id.ac_book_end_titles);
        // The adapter is only set once the titles have arrived; the frame after it lays out the
        // rows whose markers are read.
        TestServer.idleUntil(() -> titles.getAdapter() != null);
        TestServer.frame();
        // Before any tap, only the first title carries the marker.
        assertEquals(View.VISIBLE, marker(titles, 0));
        assertEquals(View.GONE, marker(titles, 1));

        // Tapping the second title moves the marker and, as checked below, creates a second list.
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.frame();
        assertEquals(View.GONE, marker(titles, 0));
        assertEquals(View.VISIBLE, marker(titles, 1));
        List<Fragment> lists = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankListFragment) lists.add(f);
        }
        // The first list is kept and hidden rather than removed, so there are two lists, with only
        // the tapped one showing.
        assertEquals(2, lists.size());
        assertTrue(lists.get(0).isHidden());
        assertFalse(lists.get(1).isHidden());
    }

    @Test
    public void noTitlesShowNoList() throws Exception {
        // The screen built below gets an empty JSON array as its title answer.
        HttpServer blank = TestServer.answering("[]", new CountDownLatch(0), new ArrayList<>());
        // Requests run as they are made, so the answer is in once the screen is set up; a callback that throws lands in crashes.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            BookEndActivity activity = Robolectric.buildActivity(BookEndActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new ArrayList<Throwable>(), crashes);
            // With no titles the adapter is never set and no list fragment is added.
            assertNull(((RecyclerView) activity.findViewById(R.id.ac_book_end_titles)).getAdapter());
            assertTrue(lists(activity).isEmpty());
        } finally {
            RxJavaPlugins.reset();
            // A delay of 0 makes HttpServer.stop return without waiting for exchanges still open.
            blank.stop(0);
        }
    }

    @Test
    public void aListEndsItsSpinnersOnFailedOrEmptyPagesAndKeepsItsRowsWhenShownAgain() throws Exception {
        BookEndActivity activity = Robolectric.buildActivity(BookEndActivity.class).setup().get();
        RecyclerView titles = activity.findViewById(R.id.ac_book_end_titles);
        // The first list fragment appears once the titles arrive; its rows arrive in a later
        // answer.
        TestServer.idleUntil(() -> !lists(activity).isEmpty());
        RankListFragment first = lists(activity).get(0);
        RecyclerView books = books(first);
        SmartRefreshLayout refresh = (SmartRefreshLayout) first.getView();
        TestServer.idleUntil(() -> TestServer.count(books) > 0);
        assertEquals(1, TestServer.count(books));

        // Nothing listens on port 1: the pull-down fails and ends; the pull-up after it brings page 1 again.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // A refresh against the unused port fails, and the spinner must still end.
        refresh.autoRefresh();
        TestServer.idleUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        // The shared server is restored before the pull-up, so load-more gets an answer.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertFalse(refresh.isLoading());
        // Still 1 row: the page-1 book the pull-up brings back is not listed twice.
        assertEquals(1, TestServer.count(books));

        // Pages answered with no body end the pull-up and the pull-down and keep the rows.
        HttpServer blank = TestServer.answering("", new CountDownLatch(0), new ArrayList<>());
        try {
            // With an empty body neither the pull-up nor the pull-down may leave its spinner
            // running, and the existing row stays.
            refresh.autoLoadMore();
            TestServer.idleUntil(() -> !refresh.isLoading());
            assertFalse(refresh.isLoading());
            refresh.autoRefresh();
            TestServer.idleUntil(() -> !refresh.isRefreshing());
            assertFalse(refresh.isRefreshing());
            assertEquals(1, TestServer.count(books));
        } finally {
            // Restored in finally so the steps below, and later tests, reach the shared server
            // again.
            blank.stop(0);
            System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        }

        // Shown again after another title, the list keeps its rows rather than loading page 1 anew.
        TestServer.frame();
        // The adapter object is kept to check that showing the list again reuses it.
        Object shown = books.getAdapter();
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.frame();
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.frame();
        // The same adapter instance shows the fragment was shown again rather than rebuilt.
        assertSame(shown, books.getAdapter());
        assertEquals(1, TestServer.count(books));
    }

    @Test
    public void titlesAnsweredInTheBackgroundAndARecreatedScreenKeepTheirLists() throws Exception {
        // The controller is kept so the activity's lifecycle can be stepped by hand.
        ActivityController<BookEndActivity> screen = Robolectric.buildActivity(BookEndActivity.class);
        // The server answers the titles only once the screen has gone to the background.
        synchronized (server.store) {
            // setup, pause and stop all run while this thread holds server.store's monitor.
            screen.setup().pause().stop();
        }
        // The list fragment is added while the screen is stopped; the test waits for that before
        // bringing it back.
        TestServer.idleUntil(() -> !lists(screen.get()).isEmpty());
        // Back in the foreground, the list loads its category's books.
        screen.restart().start().resume();
        TestServer.idleUntil(() -> TestServer.count(books(lists(screen.get()).get(0))) > 0);
        assertEquals(1, TestServer.count(books(lists(screen.get()).get(0))));

        // Recreated (as after a rotation), the list it had comes back with its category's books.
        screen.recreate();
        // After recreate, screen.get() is the new activity, and its list fragment is the one
        // restored from saved state.
        RankListFragment restored = lists(screen.get()).get(0);
        TestServer.idleUntil(() -> TestServer.count(books(restored)) > 0);
        assertEquals(1, TestServer.count(books(restored)));
    }
}
