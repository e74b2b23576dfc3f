/*
 * Tests BookWarehouseActivity under Robolectric against a stub server: its grid shows the
 * categories, and tapping one opens CommentListActivity titled with that category and listing its
 * books. The grid is launched from the intent its companion launcher builds, and rows are read
 * after TestServer.idleUntil sees them and the looper has run 100 ms more.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.CommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** The category grid, and a category's books in CommentListActivity. */
@RunWith(RobolectricTestRunner.class)
public class BookWarehouseActivityTest {

    /**
     * Shared stub server, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so whatever it clears is in place before the grid is
        // created.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void aCategoryOpensItsBooks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookWarehouseActivity.Companion.goToBookWarehouseActivity(caller);
        BookWarehouseActivity grid = Robolectric.buildActivity(BookWarehouseActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = grid.findViewById(R.id.ac_book_warehouse_recycler);
        TestServer.idleUntil(() -> TestServer.count(list) > 0);
        // Advances the paused main looper by 100 ms so tasks posted with a delay run before the
        // cells are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The stub data has 6 categories; the first cell's title is compared exactly as the server
        // sends it.
        assertEquals(6, TestServer.count(list));
        assertEquals("玄幻", ((TextView) list.getChildAt(0).findViewById(R.id.item_book_warehouse_title)).getText().toString());

        list.getChildAt(0).performClick();
        CommentListActivity books = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        // The opened list shows the same category name in its title bar as the tapped cell did.
        assertEquals("玄幻", ((TextView) books.findViewById(R.id.commen_view_title_text_center)).getText().toString());
        RecyclerView rows = books.findViewById(R.id.ac_comment_list_list);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        // The first category lists 2 books.
        assertEquals(2, TestServer.count(rows));
    }
}
