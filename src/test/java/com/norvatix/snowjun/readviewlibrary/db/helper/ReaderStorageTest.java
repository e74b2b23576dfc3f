/*
 * Exercises the reader library's local storage through its helper singletons, the way the app
 * calls them: chapter catalogues, reading records, bookmarks, push messages, the shelf and partner
 * tags. Before and after each test the static sInstance fields of every helper are cleared by
 * reflection, so each test opens a database for its own Robolectric application. Each test writes
 * beans through one helper and reads them back, checking order, replacement and removal, and in
 * one case that removing a book also removes its chapters.
 */
package com.norvatix.snowjun.readviewlibrary.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookRecordBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The reader library's local storage, through its helpers as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReaderStorageTest {

    /**
     * The current test application, refreshed together with the cleared singletons.
     */
    private Context ctx;

    /** Each test gets a fresh database: the helpers cache the session of the previous test's app. */
    @Before
    @After
    public void resetSingletons() throws Exception {
        // Running @After as well leaves no helper holding this test's session for whatever test
        // runs next.
        for (Class<?> c : new Class<?>[]{DaoDbHelper.class, CollBookHelper.class, BookChapterHelper.class,
                BookRecordHelper.class, BookmarkHelper.class, ListTagHelper.class, PushMessageHelper.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a chapter whose link and title both contain its ids; bookId "1" with chapterId 3, for
     * example, gets a link ending in "?zid=3&x=1".
     */
    private static BookChapterBean chapter(String bookId, long chapterId) {
        BookChapterBean bean = new BookChapterBean();
        bean.setBookId(bookId);
        bean.setChapterId(chapterId);
        bean.setLink("http://book/" + bookId + "?zid=" + chapterId + "&x=1");
        bean.setTitle("第" + chapterId + "章");
        return bean;
    }

    @Test
    public void catalogueIsFoundInChapterOrderAndAsyncSaveReplacesOnlyItsBooksChapters() throws Exception {
        BookChapterHelper helper = BookChapterHelper.getsInstance(ctx);
        // Saved in the order 3, 1, 2; the catalogue comes back as 1, 2, 3.
        helper.saveBookChapters(Arrays.asList(chapter("1", 3), chapter("1", 1), chapter("1", 2)));
        List<BookChapterBean> found = helper.findBookChaptersInRx("1").blockingFirst();
        assertEquals(3, found.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, found.get(i).getChapterId());
        }

        helper.saveBookChapters(Arrays.asList(chapter("2", 1), chapter("2", 2)));
        // The async save runs off this thread, so the count is polled up to 100 times 50 ms, i.e.
        // 5 s, before the check.
        helper.saveBookChaptersWithAsync(Arrays.asList(chapter("2", 1)));
        for (int i = 0; i < 100 && helper.findBookChapter("2").size() != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, helper.findBookChapter("2").size());
        // Book "1" still has its 3 chapters: the async save replaced only book "2"'s.
        assertEquals(3, helper.findBookChapter("1").size());
    }

    @Test
    public void plainInsertOfAStoredChapterFailsTheWholeBatch() {
        BookChapterHelper helper = BookChapterHelper.getsInstance(ctx);
        helper.addBookChapters(Arrays.asList(chapter("1", 1)));
        try {
            // Chapter 1 of book "1" is already stored, so the plain insert of this two-chapter
            // batch throws a constraint exception.
            helper.addBookChapters(Arrays.asList(chapter("1", 2), chapter("1", 1)));
            fail("duplicate chapter inserted");
        } catch (SQLiteConstraintException expected) {
        }
        // Chapter 2 from the failed batch was not kept either: book "1" still has 1 chapter.
        assertEquals(1, helper.findBookChapter("1").size());
        // The replacing save takes the same list.
        helper.saveBookChapters(Arrays.asList(chapter("1", 2), chapter("1", 1)));
        assertEquals(2, helper.findBookChapter("1").size());
    }

    @Test
    public void readingRecordIsKeptOncePerBookReadAndRemoved() {
        BookRecordHelper helper = BookRecordHelper.getsInstance(ctx);
        // Two records for book "7", chapters 4 and 5, with times 4000 and 5000.
        for (int chapter = 4; chapter <= 5; chapter++) {
            BookRecordBean record = new BookRecordBean();
            record.setBookId("7");
            record.setChapter(chapter);
            record.setPagePos(2);
            record.setTime(1000L * chapter);
            helper.saveRecordBook(record);
        }
        // One record per book: the second save replaced the first, so chapter 5 is found.
        assertEquals(1, helper.findAllRecord().size());
        assertEquals(5, helper.findBookRecordById("7").getChapter());
        helper.removeBook("7");
        assertNull(helper.findBookRecordById("7"));
    }

    @Test
    public void bookmarksAreListedForTheirBookAndRemoved() {
        BookmarkHelper helper = BookmarkHelper.getsInstance(ctx);
        // Each row is {id, chapter position, bookmark position}; ids 1 and 2 go to book "1", id 3
        // to book "2".
        int[][] marks = {{1, 0, 3}, {2, 4, 1}, {3, 0, 3}};
        for (int[] m : marks) {
            BookmarkBean bean = new BookmarkBean();
            bean.setId(m[0]);
            bean.setBookId(m[0] < 3 ? "1" : "2");
            bean.setChapterPostion(m[1]);
            bean.setBookmarkPosition(m[2]);
            bean.setTotoalPostion(10);
            bean.setBookContent("第一段");
            helper.saveBookmark(bean);
        }
        assertEquals(2, helper.findBookmarkInRx("1").blockingFirst().size());
        // A probe with only a book id, chapter position 4 and bookmark position 1 finds bookmark
        // id 2.
        BookmarkBean at = new BookmarkBean();
        at.setBookId("1");
        at.setChapterPostion(4);
        at.setBookmarkPosition(1);
        assertEquals(2, helper.findBookmark(at).get(0).getId());

        // Removes a single bookmark by its id; then removes every bookmark of book "1", while book
        // "2"'s stays.
        helper.removeBookmarkOne("2");
        assertTrue(helper.findBookmark(at).isEmpty());
        helper.removeBookmark("1");
        assertTrue(helper.findBookmarkInRx("1").blockingFirst().isEmpty());
        assertEquals(1, helper.findBookmarkInRx("2").blockingFirst().size());
    }

    @Test
    public void pushMessageIsStoredCountedUnreadAndMarkedRead() {
        PushMessageHelper helper = PushMessageHelper.getsInstance(ctx);
        // Two unread messages, saved m1 then m2.
        for (String id : new String[]{"m1", "m2"}) {
            PushMessageBean bean = new PushMessageBean();
            bean.setMessageId(id);
            bean.setBookId("-1");
            bean.setTitle("title " + id);
            bean.setTime("01月02日");
            helper.saveMessage(bean);
        }
        assertEquals(2, helper.findReadIsFalse());
        // The message saved last, m2, is listed first.
        assertEquals("m2", helper.findAllMessages().get(0).getMessageId());

        // Marking m1 read leaves 1 unread.
        helper.restIsRead("m1", null, true);
        assertEquals(1, helper.findReadIsFalse());
    }

    @Test
    public void onlyCollectedBooksAreOnTheShelfAndRemovalTakesTheCatalogue() {
        CollBookHelper helper = CollBookHelper.getsInstance(ctx);
        // Book "11" is collected with lastRead "1000"; book "12" is not collected and has lastRead
        // "2000".
        for (String id : new String[]{"11", "12"}) {
            CollBookBean book = new CollBookBean();
            book.set_id(id);
            book.setTitle("书" + id);
            book.setLastRead(id.equals("11") ? "1000" : "2000");
            book.setIsCollection(id.equals("11"));
            helper.saveBook(book);
        }
        List<CollBookBean> shelf = helper.findAllBooksIsCollection();
        assertEquals(1, shelf.size());
        assertEquals("11", shelf.get(0).get_id());
        assertTrue(helper.findBookIsCollectionById("11"));
        assertFalse(helper.findBookIsCollectionById("12"));
        // Book "12", saved second and with the larger lastRead, is first in the list of all books.
        assertEquals("12", helper.findAllBooks().get(0).get_id());
        assertNull(helper.findBookById(""));

        // Book "11" gets a chapter, so its removal below can be checked to take the catalogue too.
        BookChapterHelper.getsInstance(ctx).saveBookChapters(Arrays.asList(chapter("11", 1)));
        // The removal emits one item; afterwards book "11" and its chapters are gone while book
        // "12" stays.
        assertEquals(1, helper.removeBookInRx(shelf.get(0)).toList().blockingGet().size());
        assertNull(helper.findBookById("11"));
        assertNotNull(helper.findBookById("12"));
        assertTrue(BookChapterHelper.getsInstance(ctx).findBookChapter("11").isEmpty());
    }

    @Test
    public void savingTagsReplacesTheTable() {
        ListTagHelper helper = ListTagHelper.getsInstance(ctx);
        // Each tag is saved in its own call; after the second call tag "5" is gone, so a save
        // replaces the whole table.
        for (String channel : new String[]{"5", "6"}) {
            ListTagBean tag = new ListTagBean();
            tag.setChannelId(channel);
            tag.setSourceId("s" + channel);
            tag.setReportUrl("http://report/" + channel);
            helper.saveTags(Arrays.asList(tag));
        }
        assertNull(helper.findTag("5"));
        assertEquals("s6", helper.findTag("6").getSourceId());
    }
}
