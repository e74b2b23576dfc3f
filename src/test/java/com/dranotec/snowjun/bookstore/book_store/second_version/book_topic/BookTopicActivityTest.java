/*
 * Tests BookTopicActivity and the CommentListActivity a topic opens, under Robolectric against a
 * stub server. Each screen is launched from the intent its companion launcher builds on a plain
 * caller activity, and rows are read only after TestServer.idleUntil sees them and the looper has
 * run a little longer. One test walks from a topic to its books, pages and refreshes them, and
 * opens a book's details; the other checks that a pull-up after a failed first page ends its
 * spinner and shows the books.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.CommentListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** Book topics, and a topic's books in CommentListActivity (refresh replaces, an empty page ends). */
@RunWith(RobolectricTestRunner.class)
public class BookTopicActivityTest {

    /**
     * Shared stub server, started in setUp and stopped in tearDown; its base URL is what
     * SERVER_PROPERTY is set back to.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so whatever it clears is in place before the screens
        // are created.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void aTopicOpensItsBooksWhichPageAndOpenTheirDetails() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookTopicActivity.Companion.goToBookTopicActivity(caller);
        BookTopicActivity topics = Robolectric.buildActivity(BookTopicActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = topics.findViewById(R.id.ac_book_topic_list);
        TestServer.idleUntil(() -> TestServer.count(list) > 0);
        // Advances the paused main looper by 100 ms so tasks posted with a delay run before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The stub data has 3 topics; the first title's text is compared exactly as the server
        // sends it.
        assertEquals(3, TestServer.count(list));
        assertEquals("——冬夜暖心读物——",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_book_topic_title)).getText().toString());

        list.getChildAt(0).performClick();
        // The click on the first topic started CommentListActivity; the recorded intent carries
        // the topic to it.
        Intent open = shadowOf(topics).getNextStartedActivity();
        CommentListActivity books = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        RecyclerView rows = books.findViewById(R.id.ac_comment_list_list);
        TestServer.idleUntil(() -> TestServer.count(rows) > 0);
        assertEquals(4, TestServer.count(rows));
        SmartRefreshLayout refresh = books.findViewById(R.id.ac_comment_list_refresh);
        // The page after the first is empty, so load-more ends with the count still at 4.
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertEquals(4, TestServer.count(rows));
        // A refresh replaces the rows instead of appending, so 4 rows remain rather than 8.
        refresh.autoRefresh();
        TestServer.idleUntil(() -> !refresh.isRefreshing());
        assertEquals(4, TestServer.count(rows));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The click goes to the row's content group, the view that opens the details.
        rows.getChildAt(0).findViewById(R.id.item_book_store_choice_content_group).performClick();
        Intent detail = shadowOf(books).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the book's id from the stub data as its string extra.
        assertEquals("9", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
    }

    @Test
    public void aPullUpAfterAFailedFirstPageEndsItsSpinnerAndShowsTheBooks() throws Exception {
        // Nothing listens on port 1: the first page fails (and is logged).
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the list for topic 1 with its name, the way a tapped topic would.
        CommentListActivity.Companion.goToCommentListActivityFromBookTopic(caller, 1, "冬夜暖心读物");
        CommentListActivity books = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // A log entry under the activity's tag marks that the failed first page has been handled.
        TestServer.idleUntil(() -> !ShadowLog.getLogsForTag("CommentListActivity").isEmpty());
        // Pointed back at the shared server before the pull-up, so that request succeeds.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());

        SmartRefreshLayout refresh = books.findViewById(R.id.ac_comment_list_refresh);
        refresh.autoLoadMore();
        TestServer.idleUntil(() -> !refresh.isLoading());
        assertFalse(refresh.isLoading());
        // The pull-up brings the topic's 4 books, although the first page never arrived.
        assertEquals(4, TestServer.count(books.findViewById(R.id.ac_comment_list_list)));
    }
}
