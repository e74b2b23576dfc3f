/*
 * A single Robolectric test walks the older detail screen against a stub server. It opens details
 * for book "3", checks the title row and its list of five books, and adds the book to the shelf.
 * It then opens the comment editor and the catalogue, and finally the reader from a catalogue row.
 * Each later screen is built from the intent the previous one started, so only the extras set by
 * the app reach it.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog.BookCatalogActivity;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** The older (top-level) detail screen, AES-encrypted, with its catalogue and comment screens. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // The server is stopped after each test.
        TestServer.stop(server);
    }

    @Test
    public void detailShowsTheBookAndOpensItsCatalogueCommentScreenAndShelf() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The companion helper builds the launch intent for book "3", which the next line replays.
        BookDetailActivity.Companion.goToBookDetailActivity(caller, "3");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = detail.findViewById(R.id.activity_book_detail_recyclerView);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        // One more frame runs after the rows appear, before the title row's nested book list is
        // counted.
        TestServer.frame();
        View head = rows.getChildAt(0);
        assertEquals("晚班地铁", ((TextView) head.findViewById(R.id.item_book_detail_title_name)).getText().toString());
        // One book of the same category, then the channel's others.
        assertEquals(5, ((ViewGroup) head.findViewById(R.id.item_book_detail_title_book_list)).getChildCount());
        // Binding the title row again shows the same five books, not ten.
        rows.getAdapter().notifyDataSetChanged();
        TestServer.frame();
        // The holder is looked up again because the rebind can leave a different view at child 0.
        head = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(5, ((ViewGroup) head.findViewById(R.id.item_book_detail_title_book_list)).getChildCount());

        head.findViewById(R.id.item_book_detail_title_add).performClick();
        // Adding to the shelf finishes asynchronously. The assertion after it fails the test if
        // idleUntil returned before the flag was set.
        TestServer.idleUntil(() -> CollBookHelper.getsInstance(detail).findBookIsCollectionById("3"));
        assertTrue(CollBookHelper.getsInstance(detail).findBookIsCollectionById("3"));

        head.findViewById(R.id.item_book_detail_title_book_edit).performClick();
        BookCommentEditActivity comment = Robolectric.buildActivity(BookCommentEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // A non-null star field shows the comment screen has inflated its rating view.
        assertNotNull(comment.star);

        head.findViewById(R.id.item_book_detail_title_total).performClick();
        BookCatalogActivity catalogue = Robolectric.buildActivity(BookCatalogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView chapters = catalogue.findViewById(R.id.activity_book_tab_recycler);
        TestServer.idleUntil(() -> TestServer.count(chapters) > 0);
        TestServer.frame();
        // The catalogue lists four chapters. Clicking the content of row 2 must start the reader
        // with position 2 in the bundle stored under "bundle".
        assertEquals(4, TestServer.count(chapters));
        chapters.getChildAt(2).findViewById(R.id.item_book_catalog_content).performClick();
        Intent reader = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getBundleExtra("bundle").getInt(BookReadActivity.EXTRA_POSITION));
    }
}
