/*
 * Exercises BookReadActivity end to end through the ReaderTests helpers. open() builds the reader
 * from a launch intent, awaitStatus waits on the PageLoader status, tap() touches the page at
 * fractional x and y positions, and loader() exposes the chapter and page positions. Book 2 has
 * four chapters served by the StubServer, and most tests open it uncollected via openFree. The
 * tests then check page turning, retry after a failed load, resuming at the saved chapter, the
 * catalogue and bookmark drawers, display settings, error reports, the exit dialog, the
 * recommendation card, ads and catalogue link parsing. Singletons are reset around each server's
 * lifetime.
 */
package com.dranotec.snowjun.bookstore.book_reader;

import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.awaitStatus;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.book;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.chapterText;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.loader;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.open;
import static com.dranotec.snowjun.bookstore.book_reader.ReaderTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_login.LoginActivity;
import com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog.BookCatalogHolder;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;
import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean;
import com.norvatix.snowjun.readviewlibrary.page.PageLoader;
import com.norvatix.snowjun.readviewlibrary.utils.ReadSettingManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/** The reader, opened as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Singletons are reset before the server starts and again after it stops, so singleton
        // state changed by one test does not carry into the next.
        ReaderTests.resetSingletons();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        ReaderTests.resetSingletons();
    }

    /**
     * Opens book 2 uncollected and waits until the loader reports STATUS_FINISH for its first
     * chapter.
     */
    private BookReadActivity openFree() throws Exception {
        BookReadActivity reader = open("", book("2", "剑匣里的春天"), false, -1).get();
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        return reader;
    }

    /**
     * The wait is given a condition that is already true, so it ends on its first check after the
     * click.
     */
    private void click(BookReadActivity reader, int id) throws InterruptedException {
        reader.findViewById(id).performClick();
        TestServer.idleUntil(() -> true);
    }

    /** The end of a drag on a seek bar, through the listener the screen installed. */
    private static void release(SeekBar bar) throws Exception {
        java.lang.reflect.Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        f.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) f.get(bar)).onStopTrackingTouch(bar);
    }

    /**
     * Besides the loader's state, checks that the current content line appears in that chapter's
     * text, comparing a prefix of up to six characters; a 4-character line is compared whole. The
     * line itself is the failure message.
     */
    private static void assertShows(BookReadActivity reader, int book, int chapter) throws Exception {
        assertEquals(PageLoader.STATUS_FINISH, loader(reader).getStatus());
        assertEquals(chapter, loader(reader).getChapterPos());
        String line = reader.getContentTag$bookstore();
        assertTrue(line, chapterText(book, chapter).contains(line.substring(0, Math.min(6, line.length()))));
    }

    @Test
    public void readsTurnsPagesAndChangesChapter() throws Exception {
        BookReadActivity reader = openFree();
        assertShows(reader, 2, 0);
        SeekBar progress = reader.findViewById(R.id.activity_book_read_progress);
        // The bar covers page indices, so for a chapter of 5 pages its max is 4.
        assertEquals(reader.getPageTotal$bookstore() - 1, progress.getMax());

        // The first chapter has no previous page, and the button says so.
        tap(reader, 0.1f, 0.5f);
        // A left-edge tap on the first page changes neither the chapter nor the page.
        assertEquals(0, loader(reader).getChapterPos());
        assertEquals(0, loader(reader).getPagePos());
        click(reader, R.id.activity_book_read_last_page);
        assertEquals("已经没有上一章了", ShadowToast.getTextOfLatestToast());

        // Turning past the last page of a chapter opens the next one.
        for (int i = 0; i < reader.getPageTotal$bookstore() && loader(reader).getChapterPos() == 0; i++) {
            // Right-edge taps turn forward; bounding the loop by the page total ends it even if
            // the chapter never changes.
            tap(reader, 0.9f, 0.5f);
        }
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        assertShows(reader, 2, 1);

        // Two next-chapter clicks from index 1 reach index 3, the last; a third click only shows
        // the no-next-chapter toast.
        click(reader, R.id.activity_book_read_next_page);
        click(reader, R.id.activity_book_read_next_page);
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        assertShows(reader, 2, 3);
        click(reader, R.id.activity_book_read_next_page);
        assertEquals("已经没有下一章了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTextShowsRetryAndATapLoadsIt() throws Exception {
        // A collected book whose catalogue is in the database; its text request goes to a server that is gone.
        CollBookBean bean = book("2", "剑匣里的春天");
        // Saving the book as collected together with its chapters lets the collected open below
        // take the catalogue from the database, so only the chapter text needs the network.
        bean.setIsCollection(true);
        CollBookHelper.getsInstance(app).saveBook(bean);
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            BookChapterBean c = new BookChapterBean();
            c.setBookId("2");
            // Chapter ids run from 2001 to 2004, one for each chapter index 0 to 3.
            c.setChapterId(2001 + i);
            c.setTitle("第" + (i + 1) + "章");
            c.setLink("http://api.bookstore.example/index/index/chapter?zid=" + (2001 + i) + "&bookid=2");
            chapters.add(c);
        }
        BookChapterHelper.getsInstance(app).saveBookChapters(chapters);
        // Starting and then stopping a server yields a base URL that nothing listens on, so every
        // request to it fails.
        StubServer gone = StubServer.start(0, StubServer.defaultDataFile());
        gone.stop();
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, gone.baseUrl());

        BookReadActivity reader = open("2", null, true, -1).get();
        awaitStatus(reader, PageLoader.STATUS_ERROR);
        assertFalse(reader.findViewById(R.id.activity_book_read_progress).isEnabled());

        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        // A centre tap in the error state retries the load, now against the restored address.
        tap(reader, 0.5f, 0.5f);
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        assertShows(reader, 2, 0);

        // A book whose catalogue failed: once the server is back, the retry tap asks for the catalogue again.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, gone.baseUrl());
        // Book 1 is not saved, so its catalogue must come from the network, and that request fails
        // first.
        BookReadActivity fresh = open("", book("1", "山海行舟"), false, -1).get();
        awaitStatus(fresh, PageLoader.STATUS_ERROR);
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        tap(fresh, 0.5f, 0.5f);
        awaitStatus(fresh, PageLoader.STATUS_FINISH);
        assertShows(fresh, 1, 0);
    }

    @Test
    public void resumesAtTheSavedChapter() throws Exception {
        CollBookBean bean = book("2", "剑匣里的春天");
        bean.setIsCollection(true);
        CollBookHelper.getsInstance(app).saveBook(bean);
        ActivityController<BookReadActivity> first = open("2", null, true, -1);
        awaitStatus(first.get(), PageLoader.STATUS_FINISH);
        // Two next-chapter clicks move from index 0 to 2, the value the record must hold later.
        click(first.get(), R.id.activity_book_read_next_page);
        click(first.get(), R.id.activity_book_read_next_page);
        awaitStatus(first.get(), PageLoader.STATUS_FINISH);
        // Waits until all four chapters are stored, so the reopened reader can read its catalogue
        // from the database.
        TestServer.idleUntil(() -> BookChapterHelper.getsInstance(app).findBookChapter("2").size() == 4);
        // The record, the reading book and the collection flag are checked only after the full
        // close.
        first.pause().stop().destroy();

        assertEquals(2, BookRecordHelper.getsInstance(app).findBookRecordById("2").getChapter());
        assertEquals("2", CommenTag.Companion.getReadingBook(app));
        assertTrue(CollBookHelper.getsInstance(app).findBookById("2").getIsCollection());

        // Reopened from the shelf: catalogue from the database, text from the cache, at chapter 3.
        BookReadActivity again = open("2", null, true, -1).get();
        awaitStatus(again, PageLoader.STATUS_FINISH);
        // Index 2 is the third chapter, where the first session stopped.
        assertShows(again, 2, 2);
    }

    @Test
    public void catalogueTapJumpsToTheChapter() throws Exception {
        BookReadActivity reader = openFree();
        click(reader, R.id.activity_book_read_setting_catalog);

        RecyclerView catalog = reader.findViewById(R.id.view_book_catalog_catalog_recycler);
        assertEquals(4, catalog.getAdapter().getItemCount());
        // A holder is created and bound to position 3 by hand, so its click handler targets the
        // last chapter.
        BookCatalogHolder row = (BookCatalogHolder) catalog.getAdapter().createViewHolder(catalog, 0);
        catalog.getAdapter().bindViewHolder(row, 3);
        row.content.performClick();
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        assertShows(reader, 2, 3);
    }

    @Test
    public void displaySettingsAreAppliedAndTheFontSizeSurvivesReopening() throws Exception {
        ActivityController<BookReadActivity> first = open("", book("2", "剑匣里的春天"), false, -1);
        BookReadActivity reader = first.get();
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        ReadSettingManager settings = ReadSettingManager.getInstance(app);
        // The starting size is the base for the step of 5 checked below.
        int size = settings.getTextSize();

        // Large adds 5: a size of 20 becomes 25, and small then leaves it at 25 because 25 is not
        // above the 40 px floor.
        click(reader, R.id.view_book_read_setting_text_size_large);
        assertEquals(size + 5, settings.getTextSize());
        // The small button sets nothing at or below 40 px (20 sp is 20 px here).
        click(reader, R.id.view_book_read_setting_text_size_small);
        assertEquals(size + 5, settings.getTextSize());
        // The normal page button stores mode 3, and the eedabe background stores style 1 and marks
        // its view selected.
        click(reader, R.id.view_book_read_setting_page_normal);
        assertEquals(3, settings.getPageMode());
        click(reader, R.id.view_book_read_bg_eedabe);
        assertEquals(1, settings.getPageStyle());
        assertTrue(reader.findViewById(R.id.view_book_read_bg_eedabe).isSelected());
        // The day button turns night mode on and relabels itself, and the chapter must still be
        // showing afterwards.
        click(reader, R.id.activity_book_read_setting_day);
        assertTrue(settings.isNightMode());
        assertEquals("夜晚", ((TextView) reader.findViewById(R.id.activity_book_read_setting_day)).getText().toString());
        assertShows(reader, 2, 0);
        SeekBar light = reader.findViewById(R.id.view_book_read_brightness_seekbar);
        // Progress 100 on the 0 to 255 scale becomes a window brightness of 100/255, about 0.392.
        light.setProgress(100);
        release(light);
        assertEquals(100, settings.getBrightness());
        assertEquals(100 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        int fontSize = settings.getTextSize();
        // A full close before reopening the same book, so only settings that were persisted can
        // carry over.
        first.pause().stop().destroy();

        BookReadActivity again = open("", book("2", "剑匣里的春天"), false, -1).get();
        awaitStatus(again, PageLoader.STATUS_FINISH);
        assertEquals(fontSize, settings.getTextSize());
        assertTrue(settings.isNightMode());
        // The reader resets the page mode to simulation on every open (BookReadActivity.initData).
        assertEquals(0, settings.getPageMode());
    }

    @Test
    public void bookmarkIsAddedOnceAndJumpsBackToItsPage() throws Exception {
        // A large font gives chapters several pages.
        ReadSettingManager.getInstance(app).setTextSize(60);
        BookReadActivity reader = openFree();
        assertTrue(reader.getPageTotal$bookstore() > 1);
        SeekBar progress = reader.findViewById(R.id.activity_book_read_progress);
        // Seeking to page index 1 and releasing the bar moves the loader to the second page.
        progress.setProgress(1);
        release(progress);
        assertEquals(1, loader(reader).getPagePos());
        CommenTitleView title = reader.findViewById(R.id.activity_book_read_title);
        // The first tap adds the mark and shows the add toast; a second tap on the same page shows
        // the already-added toast and stores nothing new.
        title.getRightSearch().performClick();
        assertEquals("加入书签", ShadowToast.getTextOfLatestToast());
        title.getRightSearch().performClick();
        assertEquals("已加入书签", ShadowToast.getTextOfLatestToast());
        List<BookmarkBean> saved = BookmarkHelper.getsInstance(app).findBookmarkInRx("2").blockingFirst();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getBookmarkPosition());
        // The mark keeps page position 1 and the content line shown at that moment.
        assertEquals(reader.getContentTag$bookstore(), saved.get(0).getBookContent());

        click(reader, R.id.activity_book_read_next_page);
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        assertEquals(1, loader(reader).getChapterPos());
        // A second bookmark in this book and one in another book get the same id (the count at opening).
        title.getRightSearch().performClick();
        assertEquals("加入书签", ShadowToast.getTextOfLatestToast());
        // A second reader on another book; its bookmark tap shows the add toast as well.
        BookReadActivity other = open("", book("1", "山海行舟"), false, -1).get();
        awaitStatus(other, PageLoader.STATUS_FINISH);
        ((CommenTitleView) other.findViewById(R.id.activity_book_read_title)).getRightSearch().performClick();
        assertEquals("加入书签", ShadowToast.getTextOfLatestToast());

        // Opening the drawer loads both bookmarks; each tap goes to its page: chapter 1 page 2, chapter 2 page 1.
        ((DrawerLayout) reader.findViewById(R.id.activity_book_drawerLayout)).openDrawer(Gravity.START, false);
        // The bookmark list stays null until the drawer has been opened and the list loaded.
        TestServer.idleUntil(() -> reader.getBookmarkList$bookstore() != null);
        click(reader, R.id.view_book_catalog_bookmark);
        RecyclerView marks = reader.findViewById(R.id.view_book_catalog_bookmark_recycler);
        assertEquals(View.VISIBLE, marks.getVisibility());
        assertEquals(2, marks.getAdapter().getItemCount());
        // Expected chapter and page for each row: row 0 is chapter 0 page 1 and row 1 is chapter 1
        // page 0, the two marks made in this book.
        int[][] pages = {{0, 1}, {1, 0}};
        for (int i = 0; i < 2; i++) {
            // Each row gets a fresh holder bound by hand, so its click handler targets that
            // position.
            RecyclerView.ViewHolder row = marks.getAdapter().createViewHolder(marks, 0);
            marks.getAdapter().bindViewHolder(row, i);
            row.itemView.performClick();
            int[] at = pages[i];
            // The expected pair is held in a local variable so the lambda can capture it.
            TestServer.idleUntil(() -> loader(reader).getChapterPos() == at[0] && loader(reader).getPagePos() == at[1]);
            assertEquals(at[0], loader(reader).getChapterPos());
            assertEquals(at[1], loader(reader).getPagePos());
        }
    }

    @Test
    public void errorReportNeedsLoginAndAReasonThenIsSent() throws Exception {
        BookReadActivity reader = openFree();
        CommenTitleView title = reader.findViewById(R.id.activity_book_read_title);
        // Before login, the more button starts the login screen instead of the report screen.
        title.getRightMore().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        ReaderTests.logIn(server, app, "13800000038");
        // After login the report needs a known chapter, so the test waits for a non-zero chapter
        // id.
        TestServer.idleUntil(() -> reader.getChapterId$bookstore() != 0L);
        title.getRightMore().performClick();
        Intent report = shadowOf(reader).getNextStartedActivity();
        assertEquals(ErrorReportActivity.class.getName(), report.getComponent().getClassName());

        ErrorReportActivity screen = Robolectric.buildActivity(ErrorReportActivity.class, report).setup().get();
        // Submitting with no reason chosen only shows a toast asking for one.
        screen.findViewById(R.id.ac_error_report_sumbit).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        // Choosing reason three makes the sent errorType JSON carry error_three with the value 3;
        // chapterId 2001 is the first chapter.
        screen.findViewById(R.id.ac_error_report_three).performClick();
        ((EditText) screen.findViewById(R.id.ac_error_report_edit)).setText("错字");
        screen.findViewById(R.id.ac_error_report_sumbit).performClick();
        TestServer.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        List<JsonObject> rows = TestServer.records(server, "/index/feedback/savechaptererrorinfo");
        assertEquals(1, rows.size());
        assertEquals("2001", rows.get(0).get("chapterId").getAsString());
        assertTrue(rows.get(0).get("errorType").getAsString().contains("\"error_three\":3"));
        assertEquals("错字", rows.get(0).get("content").getAsString());
    }

    @Test
    public void backOnAnUncollectedBookOffersTheShelf() throws Exception {
        ActivityController<BookReadActivity> controller = open("", book("2", "剑匣里的春天"), false, -1);
        awaitStatus(controller.get(), PageLoader.STATUS_FINISH);
        // Back on an uncollected book opens a dialog, and confirming it adds the book to the shelf
        // and finishes the reader.
        controller.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_finish_read_dialog_submit).performClick();
        assertTrue(controller.get().isFinishing());
        // The collection flag is checked only after the controller has been torn down.
        controller.pause().stop().destroy();
        assertTrue(CollBookHelper.getsInstance(app).findBookIsCollectionById("2"));
    }

    @Test
    public void centreTapShowsTheRecommendedBookWhichOpensItsDetails() throws Exception {
        BookReadActivity reader = openFree();
        // A centre tap shows the menus, and the recommended-book card becomes visible once its
        // data arrives.
        tap(reader, 0.5f, 0.5f);
        View card = reader.findViewById(R.id.activity_book_read_recommend_group);
        TestServer.idleUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.activity_book_read_title).getVisibility());
        assertNotEquals("", ((TextView) reader.findViewById(R.id.activity_book_read_recommend_name)).getText().toString());
        // Tapping the card starts book details.
        card.performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readerAdsFindNoAdAndStayHidden() throws Exception {
        // Both reader ad flags are set before opening, so the screen tries its banner and image
        // ads.
        CommenTag.Companion.saveIsShowReadBannerAd(app, 1);
        CommenTag.Companion.saveIsShowReadImageAd(app, 1);
        ActivityController<BookReadActivity> controller = open("", book("2", "剑匣里的春天"), false, -1);
        BookReadActivity reader = controller.get();
        awaitStatus(reader, PageLoader.STATUS_FINISH);
        TestServer.idleUntil(() -> true);
        android.view.ViewGroup banner = reader.findViewById(R.id.activity_book_read_banner_ad);
        // With no ad found, the banner container holds one child but stays hidden, and the image
        // ad stays hidden too.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.activity_book_read_iamge_ad).getVisibility());

        // Coming back to the reader replaces the banner instead of adding another.
        controller.pause().resume();
        TestServer.idleUntil(() -> true);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void catalogueLinkEndingInTheChapterIdIsRead() throws Exception {
        BookReadActivity reader = openFree();
        // A one-chapter catalogue whose link puts zid at the end of the query, after bookid,
        // unlike the links saved in the retry test.
        BookChaptersBean catalogue = new BookChaptersBean();
        catalogue.setBookid("2");
        BookChaptersBean.ChatpterBean first = new BookChaptersBean.ChatpterBean();
        first.setTitle("第1章");
        first.setLink(server.baseUrl() + "index/index/chapter?bookid=2&zid=2001");
        catalogue.setChapters(java.util.Collections.singletonList(first));
        // Handing it to the listener directly parses the link, and the trailing zid must come out
        // as chapter id 2001.
        new BookReadActivityBookChaptersListener(reader).bookChapters(catalogue);
        assertEquals(2001, reader.getBookChapterList$bookstore().get(0).getChapterId());
    }
}
