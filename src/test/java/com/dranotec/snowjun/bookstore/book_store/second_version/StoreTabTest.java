/*
 * Runs the bookstore's store tab inside a real MainActivity under Robolectric, against a stub HTTP
 * server, and checks row counts, the activities its entries start, batch changes, paging and tabs
 * whose data is empty. setUp resets first-install state, starts the shared server and launches
 * MainActivity from the intent its own companion launcher builds; tearDown stops that server.
 * Every step whose result arrives asynchronously is followed by TestServer.idleUntil or
 * TestServer.frame before anything is read from the views. Small helpers read item names from a
 * grid, find fragments by class in a manager, and pop the class name of the next activity
 * MainActivity started.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_store.second_version.book_end.BookEndActivity;
import com.dranotec.snowjun.bookstore.book_store.second_version.book_topic.BookTopicActivity;
import com.dranotec.snowjun.bookstore.book_store.second_version.book_warehouse.BookWarehouseActivity;
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;
import stubserver.TestServer;

/** The store tab as MainActivity hosts it: the choice page and the ranking, male and female tabs. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    /**
     * Shared stub server for the test, started in setUp and stopped in tearDown; the empty-title
     * test starts a second server of its own.
     */
    private StubServer server;
    /**
     * Built from the intent goToMainActivity produced, so its extras are the ones the app itself
     * sets.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the server and any activity exist, so whatever it clears is in place before
        // MainActivity is created.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
        // goToMainActivity needs a context to start from; a plain resumed Activity serves, and
        // Robolectric records the intent instead of launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.goToMainActivity(caller, 1);
        // The recorded intent is popped from the caller's shadow and used to build MainActivity
        // through its whole setup lifecycle.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Only the children the RecyclerView currently has laid out are read, in layout order, so
     * callers run a frame first; a row without the name view throws a NullPointerException.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_book_store_choice_comment_v_name)).getText().toString());
        }
        return out;
    }

    /**
     * Returns the first fragment of the type, or null when none is attached yet, which is what the
     * idleUntil conditions below poll for.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Each call consumes one started intent, so each click is followed by exactly one call; with
     * nothing started getNextStartedActivity returns null and the call throws.
     */
    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void choicePageShowsItsSectionsAndOpensItsEntries() throws Exception {
        RecyclerView rows = main.findViewById(R.id.fragment_choice_recycle);
        // The outer list fills once the first answer arrives; the frame after it lets the nested
        // grids lay out their children before they are counted.
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        TestServer.frame();
        // The header row and page 1 of the popular books.
        assertEquals(11, TestServer.count(rows));
        // The nested grids hold their own items: 4 in the weekly grid and the male grid, 2 in each
        // of the male and female "more" lists.
        assertEquals(4, TestServer.count(main.findViewById(R.id.item_book_store_choice_week_recycler)));
        assertEquals(4, TestServer.count(main.findViewById(R.id.item_book_store_choice_male_recycler)));
        assertEquals(2, TestServer.count(main.findViewById(R.id.item_book_store_choice_male_more)));
        assertEquals(2, TestServer.count(main.findViewById(R.id.item_book_store_choice_female_more)));

        // Robolectric records a started activity synchronously, so each click can be checked right
        // after it.
        main.findViewById(R.id.item_book_store_choice_store).performClick();
        assertEquals(BookWarehouseActivity.class.getName(), started());
        main.findViewById(R.id.item_book_store_choice_end).performClick();
        assertEquals(BookEndActivity.class.getName(), started());
        main.findViewById(R.id.item_book_store_choice_topic).performClick();
        assertEquals(BookTopicActivity.class.getName(), started());
        ((RecyclerView) main.findViewById(R.id.item_book_store_choice_male_more)).getChildAt(0).performClick();
        assertEquals(BookDetailActivity.class.getName(), started());
    }

    @Test
    public void changeBatchShowsAnotherSetAndLoadMorePagesUntilEmpty() throws Exception {
        RecyclerView rows = main.findViewById(R.id.fragment_choice_recycle);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        TestServer.frame();
        // Snapshot of the male grid's names, compared after the batch button asks for another set.
        List<String> before = names(main.findViewById(R.id.item_book_store_choice_male_recycler));
        main.findViewById(R.id.item_book_store_choice_male_refresh).performClick();
        // A frame runs inside each poll because the new batch first arrives over the network and
        // then needs a layout pass before the grid's children change.
        TestServer.idleUntil(() -> {
            TestServer.frame();
            return !names(main.findViewById(R.id.item_book_store_choice_male_recycler)).equals(before);
        });
        List<String> after = names(main.findViewById(R.id.item_book_store_choice_male_recycler));
        assertEquals(4, after.size());
        assertNotEquals(before, after);

        SmartRefreshLayout refresh = main.findViewById(R.id.fragment_choice_refresh);
        // Load-more appends page 2: the count goes from 11 to 13, i.e. two more rows.
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(13, TestServer.count(rows));
        // The following page is empty, so a second load-more ends without adding rows and the
        // count stays at 13.
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(13, TestServer.count(rows));
    }

    @Test
    public void rankingTabListsEachRankPagedAndTheSexTabsListTheirCategories() throws Exception {
        // Fragments nest three deep: the store in MainActivity's manager, the rank tab in the
        // store's child manager, and its lists in the rank tab's child manager.
        BookStoreFragment store = find(main.getSupportFragmentManager(), BookStoreFragment.class);
        RankFragment rank = find(store.getChildFragmentManager(), RankFragment.class);
        // The rank tab adds its first list fragment only after its titles have arrived.
        TestServer.idleUntil(() -> find(rank.getChildFragmentManager(), RankListFragment.class) != null);
        RecyclerView titles = rank.getView().findViewById(R.id.fragment_rank_titles);
        assertEquals(4, TestServer.count(titles));
        RankListFragment first = find(rank.getChildFragmentManager(), RankListFragment.class);
        RecyclerView books = first.getView().findViewById(R.id.fr_rank_list_recycler);
        TestServer.idleUntil(() -> TestServer.count(books) > 0);
        assertEquals(10, TestServer.count(books));
        TestServer.frame();
        TextView name = books.getChildAt(0).findViewById(R.id.item_book_store_choice_content_name);
        // The first book name is not cut short: after the frame its laid-out width is at least the
        // width its paint measures for the full text.
        assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));

        // The list fragment's root view is the SmartRefreshLayout, so paging is driven on it
        // directly.
        SmartRefreshLayout refresh = (SmartRefreshLayout) first.getView();
        refresh.autoLoadMore();
        // Page 2 adds 2 rows to the first page's 10, giving 12.
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(12, TestServer.count(books));
        // The next page is empty: the count stays at 12 and the toast asserted below is shown.
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(12, TestServer.count(books));
        assertEquals("已无最新数据", ShadowToast.getTextOfLatestToast());
        // After a pull-down the next load-more brings page 2.
        refresh.autoRefresh();
        TestServer.idleUntil(() -> !refresh.isRefreshing());
        // A pull-down replaces the rows with page 1 (10 rows), so the load-more after it asks for
        // page 2 again and reaches 12 once more.
        assertEquals(10, TestServer.count(books));
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(12, TestServer.count(books));

        MaleRankFragment male = find(store.getChildFragmentManager(), MaleRankFragment.class);
        FemaleRankFragment female = find(store.getChildFragmentManager(), FemaleRankFragment.class);
        // Both sex tabs are waited for together, since each adds its list only after its own
        // category titles arrive.
        TestServer.idleUntil(() -> find(male.getChildFragmentManager(), RankListFragment.class) != null
                && find(female.getChildFragmentManager(), RankListFragment.class) != null);
        assertEquals(3, TestServer.count(male.getView().findViewById(R.id.fragment_male_titles)));
        assertEquals(3, TestServer.count(female.getView().findViewById(R.id.fragment_female_titles)));
        RecyclerView maleBooks = find(male.getChildFragmentManager(), RankListFragment.class).getView()
                .findViewById(R.id.fr_rank_list_recycler);
        TestServer.idleUntil(() -> TestServer.count(maleBooks) > 0);
        // The first male category lists 2 books.
        assertEquals(2, TestServer.count(maleBooks));
    }

    @Test
    public void tabsWithNoTitlesShowNoList() throws Exception {
        // The server's data without ranks and without categories for either sex: each tab gets no title.
        JsonObject data;
        // The default data file is read into memory and edited there, so the shared file the setUp
        // server uses is left as it is.
        try (Reader in = new InputStreamReader(new FileInputStream(StubServer.defaultDataFile()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        data.add("ranks", new JsonArray());
        // Every category's sex is set to 0, a value that puts it in neither sex tab.
        data.getAsJsonArray("categories").forEach(c -> c.getAsJsonObject().addProperty("sex", 0));
        // The edited data goes to a temporary file that the second server is started on.
        File file = File.createTempFile("server-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StubServer bare = StubServer.start(0, file);
        // The app's requests go to the URL in this property, so the tabs built below ask the bare
        // server rather than the setUp one.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, bare.baseUrl());
        // Requests run as they are made, so each tab has its answer after one idle; a callback that throws lands in crashes.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Every io scheduler is replaced by trampoline, which runs each task on the calling
        // thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Fresh instances are added straight into the activity's content view, beside the tabs
            // MainActivity already holds; commitNow creates their views before the looper is
            // idled.
            Fragment[] tabs = {new RankFragment(), new MaleRankFragment(), new FemaleRankFragment()};
            for (Fragment tab : tabs) {
                main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Compared to an empty list rather than checked with isEmpty, so a failure prints the
            // throwables that were caught.
            assertEquals(new ArrayList<Throwable>(), crashes);
            for (Fragment tab : tabs) {
                // No child fragments means no tab created a list for titles it didn't get.
                assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
            }
        } finally {
            // Runs even when an assertion fails, so later tests get RxJava's normal schedulers and
            // error handler back.
            RxJavaPlugins.reset();
            bare.stop();
        }
    }
}
