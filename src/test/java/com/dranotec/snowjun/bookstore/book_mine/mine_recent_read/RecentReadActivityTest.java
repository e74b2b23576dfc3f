/*
 * Tests the recently read list, which is filled by real reader sessions rather than by writing
 * records directly. read() opens BookReadActivity for a book and tears it down only after a
 * reading record exists for it, so the list built afterwards reflects the order in which books
 * were read. start() opens RecentReadActivity through its own helper. One test checks the
 * newest-first order and that a tap hands the book id to the reader; the other checks the empty
 * view when nothing has been opened in the reader.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recent_read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;

import com.dranotec.snowjun.bookstore.FreshInstall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.FreshStorage;
import stubserver.StubServer;
import stubserver.TestServer;

/** Recently read books, and continuing one. */
@RunWith(RobolectricTestRunner.class)
public class RecentReadActivityTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Launches through the screen's helper and builds it from the started intent, as the app
     * would.
     */
    private RecentReadActivity start() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadActivity.Companion.goToRecentReadActivity(caller);
        return Robolectric.buildActivity(RecentReadActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Opens a book in the reader as its detail screen does, and leaves once its catalogue is in. */
    private void read(String id, String title) throws Exception {
        // The remaining text fields get empty strings rather than being left unset.
        CollBookBean bean = new CollBookBean();
        bean.set_id(id);
        bean.setTitle(title);
        bean.setAuthor("");
        bean.setShortIntro("");
        bean.setCover("");
        bean.setUpdated("");
        bean.setLastChapter("");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookReadActivity.Companion.goToBookReadActivity(caller, bean, false);
        ActivityController<BookReadActivity> reader =
                Robolectric.buildActivity(BookReadActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // Each check pauses the reader and then looks for the record; if none exists yet, it
        // resumes the reader so loading can go on, and the wait repeats.
        TestServer.idleUntil(() -> {
            reader.pause();
            if (BookRecordHelper.getsInstance(app).findBookRecordById(id) != null) {
                return true;
            }
            reader.resume();
            return false;
        });
        // The reader is already paused when the wait ends, so only stop and destroy remain.
        reader.stop().destroy();
    }

    @Test
    public void listsTheBooksOpenedInTheReaderNewestFirstAndATapContinuesReading() throws Exception {
        // Book 9 is read after book 3, so it must come first in the list.
        read("3", "晚班地铁");
        read("9", "雨停之后");

        RecentReadActivity recent = start();
        RecyclerView list = recent.findViewById(R.id.activity_recent_read_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("雨停之后", ((TextView) list.getChildAt(0).findViewById(R.id.item_book_list_common_name)).getText().toString());
        assertEquals("晚班地铁", ((TextView) list.getChildAt(1).findViewById(R.id.item_book_list_common_name)).getText().toString());

        // Tapping the top row starts the reader with id 9 under EXTRA_COLL_BOOK in the bundle, not
        // collected, and closes the recent list.
        list.getChildAt(0).performClick();
        Intent reader = shadowOf(recent).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
        Bundle extras = reader.getBundleExtra("bundle");
        assertEquals("9", extras.getString(BookReadActivity.EXTRA_COLL_BOOK));
        assertFalse(extras.getBoolean(BookReadActivity.EXTRA_IS_COLLECTED));
        assertTrue(recent.isFinishing());
    }

    @Test
    public void withNothingReadItShowsTheEmptyViewWhoseButtonGoesHome() {
        // A book is stored, but nothing has been opened in the reader, so the empty view shows.
        FreshStorage.book(app, "1", "山海行舟", 0, true);
        RecentReadActivity recent = start();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.activity_recent_read_no_data).getVisibility());

        // The empty view's button starts MainActivity and finishes this screen.
        recent.findViewById(R.id.activity_recent_read_no_data_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recent.isFinishing());
    }
}
