/*
 * Robolectric tests that drive the shelf tab through MainActivity. Each test resets storage,
 * starts a stub server for the hot picks, and seeds books, bookmarks and reading records through
 * FreshStorage and the readviewlibrary helpers before the screen is built. The assertions then
 * read the rendered rows, the intents the screen starts, its toasts and the database after each
 * click or swipe. tearDown stops the server unless a test has already stopped it and cleared the
 * field.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_shelf.second_version.book_editor.BookShelfEditorActivity;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookRecordBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import com.dranotec.snowjun.bookstore.FreshInstall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.FreshStorage;
import stubserver.StubServer;
import stubserver.TestServer;

/** The shelf tab of the main screen (hot picks, last-read marker, update tag, swipe delete). */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    /**
     * Set to null by the hot-picks test once it stops the server mid-test, so that tearDown does
     * not stop it a second time.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Storage is reset before the server starts, so no books or bookmarks from an earlier test
     * reach the screen.
     */
    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // The null check covers the test that stops the server itself.
        if (server != null) {
            TestServer.stop(server);
        }
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so the shelf
     * fragment is laid out and its rows exist as child views when this returns.
     */
    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /**
     * The result type is inferred from the caller, so a wrong id yields null and a non-text view
     * fails with a ClassCastException at the call site.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Only collected books are listed, newest read first; only the first row carries the last-read
     * tag, and updated books carry the new tag. A row click opens details, and the title's search
     * button opens the editor.
     */
    @Test
    public void listsCollectedBooksOnlyMarksTheLastReadAndOpensDetails() {
        // Book 1 was read one day ago (86,400,000 ms) and book 2 one minute ago (60,000 ms). Book
        // 3 was read just now but is saved with false, so the expected rows are book 2, then book
        // 1, with book 3 left out.
        long now = System.currentTimeMillis();
        CollBookBean updated = FreshStorage.book(app, "1", "山海行舟", now - 86_400_000L, true);
        // The update flag is set on the returned bean after FreshStorage has stored it, so the
        // bean must be saved again for the screen to see the flag.
        updated.setIsUpdate(true);
        CollBookHelper.getsInstance(app).saveBook(updated);
        FreshStorage.book(app, "2", "剑匣里的春天", now - 60_000L, true);
        FreshStorage.book(app, "3", "晚班地铁", now, false);

        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.fragment_book_shelf_second_list);
        // A count of 2 rather than 3 shows that the book saved with false is not on the shelf.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        View older = list.getChildAt(1);
        assertEquals("剑匣里的春天", text(newest, R.id.item_book_shelf_new_book_name).getText().toString());
        // The last-read tag shows on the newest row only, and the older row below has it hidden.
        assertEquals(View.VISIBLE, text(newest, R.id.item_book_shelf_new_book_last_tag).getVisibility());
        assertEquals(View.GONE, text(older, R.id.item_book_shelf_new_book_last_tag).getVisibility());
        // The older row is book 1, the one saved with the update flag.
        assertEquals(View.VISIBLE, text(older, R.id.item_book_shelf_new_book_new_tag).getVisibility());

        // The click goes to the inner R.id.item view, not to the row itself. The detail intent
        // must carry book id "1" and the from-shelf extra 1, where 0 is the default if the extra
        // is missing.
        older.findViewById(R.id.item).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
        assertEquals(1, detail.getIntExtra(BookDetailActivity.BOOK_DETAIL_FORM_SHELF, 0));

        // The title view's rightSearch button is the entry to the multi-select editor.
        CommenTitleView title = main.findViewById(R.id.fragment_book_shelf_second_title);
        title.rightSearch.performClick();
        assertEquals(BookShelfEditorActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A swipe delete must remove the book from storage together with its bookmark and its reading
     * record, and must leave the other book in place.
     */
    @Test
    public void swipeDeleteRemovesTheBookItsBookmarksAndItsRecord() throws Exception {
        // Both books share read time 0. The assertions below expect row 0 to hold book 1.
        FreshStorage.book(app, "1", "山海行舟", 0, true);
        FreshStorage.book(app, "2", "剑匣里的春天", 0, true);
        // The bookmark and the record are tied to book 1 only, so the checks afterwards can tell a
        // cascading delete from one that also touches book 2.
        BookmarkBean mark = new BookmarkBean();
        mark.setBookId("1");
        BookmarkHelper.getsInstance(app).saveBookmark(mark);
        BookRecordBean record = new BookRecordBean();
        record.setBookId("1");
        BookRecordHelper.getsInstance(app).saveRecordBook(record);

        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.fragment_book_shelf_second_list);
        SwipeLayout row = (SwipeLayout) list.getChildAt(0);
        // open(false) opens the row without animation, so its status is Open at once and the
        // delete button behind it can be clicked.
        row.open(false);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        row.findViewById(R.id.delect).performClick();
        // The delete finishes asynchronously. The repeated count assertion below fails the test if
        // idleUntil returns before the adapter has dropped the row.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(CollBookHelper.getsInstance(app).findBookById("1"));
        // The bookmark query is an Rx stream, and blockingFirst takes its first emitted list.
        assertTrue(BookmarkHelper.getsInstance(app).findBookmarkInRx("1").blockingFirst().isEmpty());
        assertNull(BookRecordHelper.getsInstance(app).findBookRecordById("1"));
        assertNotNull(CollBookHelper.getsInstance(app).findBookById("2"));
    }

    /**
     * Books 1, 2 and 3 at read times 3000, 2000 and 1000 sit in rows 0, 1 and 2. Row 0 and then
     * row 1 are deleted in quick succession, and only book 3 may remain.
     */
    @Test
    public void twoQuickSwipeDeletesEachRemoveTheirOwnRow() throws Exception {
        FreshStorage.book(app, "1", "山海行舟", 3000, true);
        FreshStorage.book(app, "2", "剑匣里的春天", 2000, true);
        FreshStorage.book(app, "3", "晚班地铁", 1000, true);
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.fragment_book_shelf_second_list);
        // The delete button is clicked without opening the swipe first.
        list.getChildAt(0).findViewById(R.id.delect).performClick();
        // The second delete is tapped when the first is done in the database but not yet reported back.
        for (int i = 0; i < 500 && CollBookHelper.getsInstance(app).findBookById("1") != null; i++) {
            // Polls at most 500 times with 10 ms between tries, about five seconds in all, until
            // book 1 is gone from the database.
            Thread.sleep(10);
        }
        // A further 100 ms passes while the adapter may still show three rows.
        Thread.sleep(100);
        // Row 1 still shows book 2 because the first removal has not yet reached the list. The tap
        // must delete book 2, not whatever book a shifted position would point to.
        list.getChildAt(1).findViewById(R.id.delect).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Running the main looper for one more second lets pending row removals and layout finish
        // before the child views are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, list.getChildCount());
        assertEquals("晚班地铁", text(list.getChildAt(0), R.id.item_book_shelf_new_book_name).getText().toString());
    }

    /**
     * A holder is bound first to a read, updated book with a last chapter, then to an unread book
     * with no chapter and no update. The second bind must hide the chapter, the update tag and the
     * last-read marker that the first bind showed.
     */
    @Test
    public void aReboundRowDropsTheChapterAndTagsOfItsLastBook() {
        // Read time 1000 against 0 puts book 1 at position 0 and book 2 at position 1.
        CollBookBean tagged = FreshStorage.book(app, "1", "山海行舟", 1000, true);
        tagged.setIsUpdate(true);
        CollBookHelper.getsInstance(app).saveBook(tagged);
        CollBookBean plain = FreshStorage.book(app, "2", "剑匣里的春天", 0, true);
        // The empty last chapter is what should leave the chapter view hidden at position 1.
        plain.setLastChapter("");
        CollBookHelper.getsInstance(app).saveBook(plain);
        RecyclerView list = startMain().findViewById(R.id.fragment_book_shelf_second_list);
        BookShelfListAdapter adapter = (BookShelfListAdapter) list.getAdapter();

        // One holder shows the read, updated book first and then the plain one, as a recycled row would.
        BookShelfListHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getBookLast().getVisibility());
        assertEquals(View.VISIBLE, row.getBookUpdate().getVisibility());
        assertEquals(View.VISIBLE, row.getBookLastRead().getVisibility());
        // If a bind only switched views to VISIBLE and never back, these three views would still
        // be showing from position 0.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.getBookLast().getVisibility());
        assertEquals(View.GONE, row.getBookUpdate().getVisibility());
        assertEquals(View.GONE, row.getBookLastRead().getVisibility());
    }

    /**
     * The shelf fragment is added to a bare FragmentActivity and removed at once. Any error that
     * RxJava fails to deliver after the removal lands in the collected list, which must stay
     * empty.
     */
    @Test
    public void leavingTheShelfBeforeTheHotPicksArriveFailsNothing() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // This replaces RxJava's global error handler, which by default passes such errors to the
        // thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BookShelfFragment shelf = BookShelfFragment.newInstance("", "");
            // Both commitNow calls run synchronously, so the fragment is gone before the hot-picks
            // request can answer.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(shelf).commitNow();
            // For 1.5 seconds the looper keeps running, which gives a late answer time to arrive
            // after the removal.
            long end = System.currentTimeMillis() + 1500;
            TestServer.idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // The plugin hooks are static and shared by every test, so they are reset in finally
            // even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Four hot picks load from the server in its order, and the first opens details for id "7".
     * After the server is stopped, a refresh shows a toast and keeps the four picks as they were.
     */
    @Test
    public void hotPicksComeFromTheServerAndAFailedRefreshKeepsThem() throws Exception {
        MainActivity main = startMain();
        LinearLayout picks = main.findViewById(R.id.fragment_book_shelf_second_recommend_group);
        TestServer.idleUntil(() -> picks.getChildCount() == 4);
        String[] names = {"长安灯火", "山海行舟", "雾港疑案", "雨停之后"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(picks.getChildAt(i), R.id.item_book_shelf_new_recommend_name).getText().toString());
        }

        picks.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("7", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));

        // The field is cleared so that tearDown does not stop the server again.
        TestServer.stop(server);
        server = null;
        // Old toasts are cleared so that the toast checked below can only come from this refresh.
        ShadowToast.reset();
        main.findViewById(R.id.fragment_book_shelf_second_reflesh).performClick();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        // The failed refresh must leave both the pick count and the first name unchanged.
        assertEquals(4, picks.getChildCount());
        assertEquals("长安灯火", text(picks.getChildAt(0), R.id.item_book_shelf_new_recommend_name).getText().toString());
    }
}
