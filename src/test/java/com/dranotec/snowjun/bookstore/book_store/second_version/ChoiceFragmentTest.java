/*
 * Tests the second_version store's choice page inside MainActivity. Banner pages open the details
 * of their books. Returning from the details rebuilds the list with its rows shown once and paging
 * restarted, and a scroll fades the title bar as expected. A second test binds ChoiceTitleHolder
 * directly on an inflated header to show that entries with an empty picture URL are dropped
 * without shifting the others' book ids. Unlike the other store tests, setUp here does not call
 * FreshInstall.reset.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookBannerData;
import com.dranotec.snowjun.bookstore.book_data.book_store.StoreBookData;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_store.second_version.choice_adapter.ChoiceTitleHolder;
import com.dranotec.snowjun.bookstore.book_views.FlyBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

import stubserver.StubServer;
import stubserver.TestServer;

/** The store tab's choice page; its banner shows the server's banner books and opens their details, and coming back keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceFragmentTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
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

    @Test
    public void bannerPagesOpenTheirBooksAndComingBackKeepsTheRows() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with argument 1, the value under which the page with the banner appears.
        MainActivity.Companion.goToMainActivity(caller, 1);
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        MainActivity main = shown.get();
        // Each poll advances the main looper by 50 ms, because the banner exists only after the
        // page's data has arrived and been laid out.
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return main.findViewById(R.id.item_book_store_choice_banner) != null;
        });
        FlyBanner banner = main.findViewById(R.id.item_book_store_choice_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The server supplies three banner entries, and each becomes a page.
        assertEquals(3, pages.getAdapter().getCount());

        pages.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The book id travels in the BOOK_DETAIL_URL extra; page 0 carries "1".
        assertEquals("1", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));

        // Back from the details the page loads again and shows its 11 rows once, and pages on from page 2.
        RecyclerView rows = main.findViewById(R.id.fragment_choice_recycle);
        SmartRefreshLayout refresh = main.findViewById(R.id.fragment_choice_refresh);
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        // Page 1 gives 11 rows, and load-more adds 2 for 13.
        assertEquals(13, TestServer.count(rows));
        // Kept so the wait below can detect the new adapter the page installs when it loads again.
        Object before = rows.getAdapter();
        // Drives the same lifecycle steps the activity goes through when the user comes back from
        // the details screen.
        shown.pause().stop().restart().start().resume();
        TestServer.idleUntil(() -> rows.getAdapter() != before);
        // 11 rather than 24: the reload replaces the rows instead of appending to them.
        assertEquals(11, TestServer.count(rows));
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        // Reaching 13 again shows paging restarted at page 2 instead of going on to page 3.
        assertEquals(13, TestServer.count(rows));

        // A scroll fades the store's title bar in by its own distance once, however often the page came back.
        TestServer.frame();
        // The frame first lays the list out so it can scroll, and the title alpha after 100 px
        // must be 0.1 within 0.001.
        rows.scrollBy(0, 100);
        assertEquals(0.1f, main.findViewById(R.id.fragment_book_store2_titles).getAlpha(), 0.001f);
    }

    @Test
    public void aBannerEntryWithoutAPictureIsLeftOutAndTheOthersOpenTheirOwnBooks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View header = LayoutInflater.from(activity).inflate(R.layout.item_book_store_choice_titles, null);
        // Setting the header as content attaches it to a window, so the banner inside can lay out
        // its pages.
        activity.setContentView(header);
        List<StoreBookBannerData> banners = new ArrayList<>();
        for (String id : new String[] {"3", "1"}) {
            StoreBookBannerData entry = new StoreBookBannerData();
            entry.setId(id);
            // Book 3 gets an empty picture URL and book 1 an image served by the test server.
            entry.setIconUrl("3".equals(id) ? "" : server.baseUrl() + "banner/1.png");
            banners.add(entry);
        }
        StoreBookData data = new StoreBookData();
        data.setListBanner(banners);
        new ChoiceTitleHolder(header).setData(activity, data);
        TestServer.frame();
        ViewPager pages = (ViewPager) ((FlyBanner) header.findViewById(R.id.item_book_store_choice_banner)).getChildAt(0);
        // Only book 1's page remains, and tapping page 0 opens book 1, so dropping an entry does
        // not shift the others' ids.
        assertEquals(1, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
    }
}
