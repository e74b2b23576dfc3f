/*
 * Robolectric tests for two store home fragments, BookStoreFragment in this package and the
 * first_version one, each added alone to a bare FragmentActivity. A stub server starts in setUp.
 * The retry test points RxHttpUtils at a dead port through a system property and then back at the
 * server. The tests check row counts, the week list's next batch, the likes-driven week list and
 * the screens each button opens.
 */
package com.dranotec.snowjun.bookstore.book_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_rank.BookRankActivity;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_stack.BookStackActivity;
import com.dranotec.snowjun.bookstore.book_views.FlyBanner;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/**
 * Other-version store homes, each hosted alone as nothing in the program hosts them: the top-level
 * one (AES-encrypted requests, retry view) and the first_version one with saved likes.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderStoreTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server before storage is reset again.
        TestServer.stop(server);
        // The saved likes stay out of later tests.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
    }

    /**
     * commitNow attaches the fragment synchronously, so getView is non-null once this returns.
     */
    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * 100 ms of main-looper time lets a pending rebind reach row 0 before its name is read.
     */
    private static String firstName(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) grid.getChildAt(0).findViewById(R.id.item_shelf_name)).getText().toString();
    }

    /**
     * Returns the class of the next activity the fragment's host was asked to start. It throws if
     * none was started.
     */
    private String started(Fragment f) {
        return shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void failedLoadShowsTheRetryViewAndRetryLoadsTheEncryptedRequestsAnswer() throws Exception {
        // Nothing listens on port 1: the first load fails.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        // The property is set before the fragment is created, so its first load goes to the dead
        // address.
        BookStoreFragment store = host(BookStoreFragment.newInstance("", ""));
        LoadingView loading = store.getView().findViewById(R.id.fragment_book_store_loading);
        // The retry button inside the loading view appears once the load has failed.
        TestServer.idleUntil(() -> loading.submit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.submit.getVisibility());

        // The stub server's address replaces the dead one before retry is clicked.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        loading.submit.performClick();
        RecyclerView male = store.getView().findViewById(R.id.fragment_book_store_male_recycler);
        TestServer.idleUntil(() -> TestServer.count(male) > 0);
        // After a successful retry the loading view is hidden, and six rows fill the male list and
        // four the week list.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(6, TestServer.count(male));
        assertEquals(4, TestServer.count(store.getView().findViewById(R.id.fragment_book_store_week_recycler)));

        // The banner's first child is taken to be its ViewPager. Clicking that pager's first page
        // must open details for book "1".
        FlyBanner banner = store.getView().findViewById(R.id.fragment_book_store_banner);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent detail = shadowOf(store.getActivity()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
    }

    @Test
    public void changeBatchBringsTheWeekListsNextPage() throws Exception {
        BookStoreFragment store = host(BookStoreFragment.newInstance("", ""));
        RecyclerView week = store.getView().findViewById(R.id.fragment_book_store_week_recycler);
        TestServer.idleUntil(() -> TestServer.count(week) > 0);
        // The first week name is recorded before the change-batch click. The test then waits until
        // row 0 shows a different name.
        String before = firstName(week);
        store.getView().findViewById(R.id.fragment_book_store_week_refresh).performClick();
        TestServer.idleUntil(() -> !firstName(week).equals(before));
        assertNotEquals(before, firstName(week));
    }

    @Test
    public void likesStorePicksTheWeekFromSavedLikesAndOpensItsOwnScreens() throws Exception {
        // The likes are saved before the fragment is created so that its load reads them.
        // tearDown's reset removes them again.
        CommenTag.Companion.saveBookTypes(RuntimeEnvironment.getApplication(), "{\"type_one\":13,\"type_two\":21}");
        com.dranotec.snowjun.bookstore.book_store.first_version.BookStoreFragment store =
                host(com.dranotec.snowjun.bookstore.book_store.first_version.BookStoreFragment.newInstance("", ""));
        RecyclerView week = store.getView().findViewById(R.id.fragment_book_store_week_recycler);
        TestServer.idleUntil(() -> TestServer.count(week) > 0);
        // The week list filled from the saved likes has four rows, starting with the name checked
        // here.
        assertEquals(4, TestServer.count(week));
        assertEquals("长安灯火", firstName(week));

        // Warehouse opens BookStackActivity and ranking opens BookRankActivity.
        store.getView().findViewById(R.id.fragment_book_store_warehouse).performClick();
        assertEquals(BookStackActivity.class.getName(), started(store));
        store.getView().findViewById(R.id.fragment_book_store_ranking).performClick();
        assertEquals(BookRankActivity.class.getName(), started(store));
        // The female button opens the first_version warehouse screen with book_comment_tip set to
        // 3, where 0 is the default when the extra is missing.
        store.getView().findViewById(R.id.fragment_book_store_female).performClick();
        Intent female = shadowOf(store.getActivity()).getNextStartedActivity();
        assertEquals(com.dranotec.snowjun.bookstore.book_store.first_version.book_warehouse.BookWarehouseActivity.class.getName(),
                female.getComponent().getClassName());
        assertEquals(3, female.getIntExtra("book_comment_tip", 0));
    }
}
