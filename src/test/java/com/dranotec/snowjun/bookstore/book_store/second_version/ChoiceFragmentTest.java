package com.dranotec.snowjun.bookstore.book_store.second_version;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_views.FlyBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** Job 21: the store tab's choice page; its banner shows the server's banner books and opens their details, and coming back keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceFragmentTest {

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
        MainActivity.Companion.goToMainActivity(caller, 1);
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        MainActivity main = shown.get();
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return main.findViewById(R.id.item_book_store_choice_banner) != null;
        });
        FlyBanner banner = main.findViewById(R.id.item_book_store_choice_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());

        pages.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));

        // Back from the details the page loads again and shows its 11 rows once.
        RecyclerView rows = main.findViewById(R.id.fragment_choice_recycle);
        Object before = rows.getAdapter();
        shown.pause().stop().restart().start().resume();
        TestServer.idleUntil(() -> rows.getAdapter() != before);
        assertEquals(11, TestServer.count(rows));
    }
}
