package com.dranotec.snowjun.bookstore.book_store.second_version.book_end;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_store.second_version.general_list.RankListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/** Job 23: finished books by category; one title of the column is highlighted at a time. */
@RunWith(RobolectricTestRunner.class)
public class BookEndActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Lets the paused main looper run a few frames (layout passes, fragment transactions). */
    private static int marker(RecyclerView titles, int position) {
        return titles.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_book_stark_title_left).getVisibility();
    }

    @Test
    public void tappingATitleMovesTheHighlightAndShowsItsList() throws Exception {
        BookEndActivity activity = Robolectric.buildActivity(BookEndActivity.class).setup().get();
        RecyclerView titles = activity.findViewById(R.id.ac_book_end_titles);
        TestServer.idleUntil(() -> titles.getAdapter() != null);
        TestServer.frame();
        assertEquals(View.VISIBLE, marker(titles, 0));
        assertEquals(View.GONE, marker(titles, 1));

        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.frame();
        assertEquals(View.GONE, marker(titles, 0));
        assertEquals(View.VISIBLE, marker(titles, 1));
        List<Fragment> lists = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankListFragment) lists.add(f);
        }
        assertEquals(2, lists.size());
        assertTrue(lists.get(0).isHidden());
        assertFalse(lists.get(1).isHidden());
    }
}
