/*
 * Opens SearchActivity the way the app does and drives it against the stub server. Each test
 * submits a keyword through the SearchView, idles until the result list or the loading view
 * changes, and then checks the rows, the visibility of the loading view and the hot-word group,
 * and the intent a tap starts. start() waits for the hot words to load, so every test begins with
 * a filled hot-word group. FreshInstall.reset clears local state before each test's server starts.
 */
package com.dranotec.snowjun.bookstore.book_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;

import com.dranotec.snowjun.bookstore.FreshInstall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.TestServer;

/** Search by keyword, with the week's hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Local state is cleared first, so nothing stored by an earlier test shows up.
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Waiting for at least one child in the hot-word group means the first request has answered
     * before any keyword is sent.
     */
    private SearchActivity start() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.Companion.goToSearchActivity(caller);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        ViewGroup words = search.findViewById(R.id.activity_search_recommend_group);
        TestServer.idleUntil(() -> words.getChildCount() > 0);
        return search;
    }

    /**
     * setQuery with true also submits the query, the same as pressing search.
     */
    private static void submit(SearchActivity search, String word) {
        ((SearchView) search.findViewById(R.id.activity_search_search)).setQuery(word, true);
    }

    /** Lays the list out again, as the next frame would. */
    private static RecyclerView results(SearchActivity search) {
        // Without this layout pass, the row views for newly counted items need not exist yet, and
        // getChildAt could find nothing.
        RecyclerView list = search.findViewById(R.id.activity_search_recycler);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_book_list_common_name)).getText().toString();
    }

    @Test
    public void aKeywordMatchingTwoBooksListsBothAndATapOpensTheRightOne() throws Exception {
        SearchActivity search = start();
        submit(search, "林");
        RecyclerView list = search.findViewById(R.id.activity_search_recycler);
        // The adapter count reaching 2 is the sign that the answer arrived. Rows are checked only
        // after results lays them out.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        results(search);
        assertEquals(2, list.getChildCount());
        assertEquals("山海行舟", name(list.getChildAt(0)));
        assertEquals("咖啡馆的第三张桌子", name(list.getChildAt(1)));
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_loading).getVisibility());
        // The second row holds the second book. Its detail intent carries id 10 as
        // BOOK_DETAIL_URL.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
    }

    @Test
    public void aKeywordMatchingNothingShowsTheEmptyResult() throws Exception {
        SearchActivity search = start();
        submit(search, "不存在的书");
        LoadingView loading = search.findViewById(R.id.activity_search_loading);
        // Waits for the empty-result tip on the loading view, which stays visible while the list
        // is empty.
        TestServer.idleUntil(() -> "抱歉，没有找到您搜索的内容~".contentEquals(loading.tip.getText()));

        assertEquals("抱歉，没有找到您搜索的内容~", loading.tip.getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.activity_search_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        SearchActivity search = start();
        // An empty keyword sends no request, so one idle pass is enough. The loading view stays
        // hidden and the hot-word group stays shown.
        submit(search, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, search.findViewById(R.id.activity_search_loading).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_recommend_group).getVisibility());
    }

    @Test
    public void aSearchedWordBecomesAHotWordThatOpensItsBook() throws Exception {
        SearchActivity search = start();
        submit(search, "雾港");
        RecyclerView list = search.findViewById(R.id.activity_search_recycler);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        ViewGroup words = search.findViewById(R.id.activity_search_recommend_group);
        // The refresh button asks for the hot words again, and the word just searched must now
        // come first.
        search.findViewById(R.id.activity_search_recommend_reflesh).performClick();
        TestServer.idleUntil(() -> words.getChildCount() > 0 && "雾港".contentEquals(((TextView) words.getChildAt(0)).getText()));
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals("雾港", ((TextView) words.getChildAt(0)).getText().toString());

        // Tapping that hot word opens book 5's detail and finishes the search screen.
        words.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("5", detail.getStringExtra(BookDetailActivity.BOOK_DETAIL_URL));
        assertTrue(search.isFinishing());
    }
}
