/*
 * Tests the first_version book detail screen against a test server. It covers the title row's
 * fields for two books, the shelf variant with its last-read chapter, the retry state for an
 * unknown id, adding to the shelf and the collected flag passed to the reader, the catalogue
 * opening the reader, and the comment editor. The helper open is shared with BookDetailShareTest.
 * The reader, catalogue and editor are reached only through the intents that clicks leave on an
 * activity's shadow, and each test resets install state and starts its own server.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.FreshInstall;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.book_catalog.BookCatalogActivity;
import com.norvatix.snowjun.expandableviewlibrary.ExpandableTextView;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.FreshStorage;
import stubserver.StubServer;
import stubserver.TestServer;

/** The program's book detail screen, its catalogue and comment editor. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Opens the detail of a book as the program does and waits for its title row. */
    static BookDetailActivity open(String bookId) throws Exception {
        // The detail is launched through its companion helper, and the intent taken from the
        // caller's shadow builds the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.Companion.goToBookDetailActivity(caller, bookId);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.activity_book_detail_recyclerView);
        // The adapter is set only after the details arrive; the unknown-book test sees it stay
        // null. The 100 ms idle that follows lays out the title row, which title() needs.
        TestServer.idleUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return detail;
    }

    private static View title(BookDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.activity_book_detail_recyclerView);
        // Position 0 holds the title row. findViewHolderForAdapterPosition is null until that row
        // is laid out, which is why open idles first.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Bundle readerExtras(Activity from) {
        // Takes the next started intent off the shadow, so each call consumes one launch and tests
        // call it once per click.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), intent.getComponent().getClassName());
        // The reader's arguments travel as a Bundle under the "bundle" extra rather than as direct
        // intent extras.
        return intent.getBundleExtra("bundle");
    }

    @Test
    public void showsTheDetailsOfEachBookFromTheServer() throws Exception {
        BookDetailActivity one = open("1");
        View first = title(one);
        assertEquals("山海行舟", text(first, R.id.item_book_detail_title_name));
        assertEquals("林照", text(first, R.id.item_book_detail_title_author));
        assertEquals("当前连载状态：连载中", text(first, R.id.item_book_detail_title_status));
        // The "共4章" text comes from the book's chapter count.
        assertEquals("查看目录 > 共4章", text(first, R.id.item_book_detail_title_total));
        assertTrue(((ExpandableTextView) first.findViewById(R.id.item_book_detail_title_expandable))
                .getText().toString().startsWith("少年陆川"));
        // Five related books, still five after the title row is bound again.
        assertEquals(5, ((ViewGroup) first.findViewById(R.id.item_book_detail_title_book_list)).getChildCount());
        ((RecyclerView) one.findViewById(R.id.activity_book_detail_recyclerView)).getAdapter().notifyDataSetChanged();
        TestServer.frame();
        assertEquals(5, ((ViewGroup) title(one).findViewById(R.id.item_book_detail_title_book_list)).getChildCount());

        View second = title(open("2"));
        assertEquals("剑匣里的春天", text(second, R.id.item_book_detail_title_name));
        assertEquals("当前连载状态：已完结", text(second, R.id.item_book_detail_title_status));
        assertTrue(text(second, R.id.item_book_detail_title_from).startsWith("来源于："));
    }

    @Test
    public void fromTheShelfShowsTheLastReadChapterWhichResumesTheShelvedBook() throws Exception {
        // Seeds storage with book 8 before the screen opens, so the shelf variant has a stored
        // book whose last chapter it can show.
        FreshStorage.book(RuntimeEnvironment.getApplication(), "8", "绣春词", 0, true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.Companion.goToBookDetailActivityFromShelf(caller, "8");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.activity_book_detail_recyclerView);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View lastRead = title(detail).findViewById(R.id.item_book_detail_title_last_read);
        assertEquals(View.VISIBLE, lastRead.getVisibility());
        assertEquals("上次读到：第一章", ((TextView) lastRead).getText().toString());
        lastRead.performClick();
        // Resuming from the last-read row passes the collected flag as true.
        assertTrue(readerExtras(detail).getBoolean(BookReadActivity.EXTRA_IS_COLLECTED));
    }

    @Test
    public void anUnknownBookShowsTheRetryState() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 99 is unknown to the test server, so the load fails and the retry state shows.
        BookDetailActivity.Companion.goToBookDetailActivity(caller, "99");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        LoadingView loading = detail.findViewById(R.id.activity_book_detail_loading);
        TestServer.idleUntil(() -> loading.submit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.submit.getVisibility());
        // The adapter stays null because no details ever arrived.
        assertNull(((RecyclerView) detail.findViewById(R.id.activity_book_detail_recyclerView)).getAdapter());
    }

    @Test
    public void addStoresTheBookAsCollectedOnceAndReadPassesThatState() throws Exception {
        BookDetailActivity detail = open("3");
        View row = title(detail);
        // Before the book is added, Read passes collected false along with the CollBookBean for id
        // "3".
        row.findViewById(R.id.item_book_detail_title_read).performClick();
        Bundle extras = readerExtras(detail);
        assertFalse(extras.getBoolean(BookReadActivity.EXTRA_IS_COLLECTED));
        assertEquals("3", ((CollBookBean) extras.getSerializable(BookReadActivity.EXTRA_COLL_BOOK_BEAN)).get_id());

        row.findViewById(R.id.item_book_detail_title_add).performClick();
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        // Storage confirms the add. The second tap only shows "已在书架中" and stores nothing new.
        assertTrue(CollBookHelper.getsInstance(detail).findBookIsCollectionById("3"));
        row.findViewById(R.id.item_book_detail_title_add).performClick();
        assertEquals("已在书架中", ShadowToast.getTextOfLatestToast());

        // After the add, the same Read button passes collected true.
        row.findViewById(R.id.item_book_detail_title_read).performClick();
        assertTrue(readerExtras(detail).getBoolean(BookReadActivity.EXTRA_IS_COLLECTED));
    }

    @Test
    public void catalogueListsTheChaptersAndOpensTheReaderAtTheTappedOne() throws Exception {
        BookDetailActivity detail = open("4");
        // The chapter-total row opens the catalogue.
        title(detail).findViewById(R.id.item_book_detail_title_total).performClick();
        BookCatalogActivity catalog = Robolectric.buildActivity(BookCatalogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView chapters = catalog.findViewById(R.id.activity_book_tab_recycler);
        TestServer.idleUntil(() -> chapters.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, chapters.getAdapter().getItemCount());

        // A book not on the shelf opens at its start; once shelved, at the tapped chapter.
        chapters.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(-1, readerExtras(catalog).getInt(BookReadActivity.EXTRA_POSITION));
        // The detail screen is still alive, so adding here changes what the catalogue passes on
        // its next tap: position 2 and collected true.
        title(detail).findViewById(R.id.item_book_detail_title_add).performClick();
        chapters.findViewHolderForAdapterPosition(2).itemView.performClick();
        Bundle extras = readerExtras(catalog);
        assertEquals(2, extras.getInt(BookReadActivity.EXTRA_POSITION));
        assertTrue(extras.getBoolean(BookReadActivity.EXTRA_IS_COLLECTED));
        // The shelved book's chapters reach BookChapterHelper storage asynchronously, so the test
        // polls the Rx query until it returns all four.
        TestServer.idleUntil(() -> BookChapterHelper.getsInstance(catalog).findBookChaptersInRx("4").blockingFirst().size() == 4);
        assertEquals(4, BookChapterHelper.getsInstance(catalog).findBookChaptersInRx("4").blockingFirst().size());
    }

    @Test
    public void writeReviewOpensTheEditorAndBackClosesIt() throws Exception {
        BookDetailActivity detail = open("5");
        title(detail).findViewById(R.id.item_book_detail_title_book_edit).performClick();
        BookCommentEditActivity edit = Robolectric.buildActivity(BookCommentEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Sending leaves the editor open, and only the back button finishes it.
        edit.findViewById(R.id.activity_book_comment_edit_send).performClick();
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.activity_book_comment_edit_black).performClick();
        assertTrue(edit.isFinishing());
    }
}
