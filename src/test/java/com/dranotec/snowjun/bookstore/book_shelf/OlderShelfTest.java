/*
 * Hosts each of two shelf fragments alone in a bare FragmentActivity and checks them against
 * storage filled through FreshStorage. Clicks on grid cells are checked by the intent they start,
 * or by the events posted on RxBus code 80, which a test subscribes to before clicking. The last
 * test binds the two grid adapters by hand to one holder each, to check that a reused cell resets
 * its author and name views.
 */
package com.dranotec.snowjun.bookstore.book_shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData;
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.dranotec.snowjun.bookstore.book_shelf.first_version.ShelfBookAdapter;
import com.dranotec.snowjun.bookstore.book_shelf.first_version.ShelfRecyclerAdapter;
import com.dranotec.snowjun.bookstore.book_shelf.first_version.ShelfRecyclerHolder;
import com.dranotec.snowjun.bookstore.book_utils.RxBus;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.FreshStorage;

/**
 * The older shelves, each hosted alone as nothing in the program hosts them: the top-level grid
 * and the first_version one with long-press delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderShelfTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Storage is reset before book 1 is saved, so each test starts with only that book.
        com.dranotec.snowjun.bookstore.FreshInstall.reset();
        FreshStorage.book(ctx, "1", "山海行舟", 200, true);
    }

    private static <T extends Fragment> T host(T fragment) {
        // commitNow adds the fragment at once. Idling the looper for 100 ms then lets any posted
        // work run before the test reads the grid.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return fragment;
    }

    @Test
    public void gridListsEverySavedBookOpensItInTheReaderAndItsLastSlotAsksForTheStore() {
        // Book 7 is saved with false where book 1 has true, and this grid still lists it.
        FreshStorage.book(ctx, "7", "长安灯火", 100, false);
        BookShelfFragment shelf = host(BookShelfFragment.newInstance("", ""));
        RecyclerView grid = shelf.getView().findViewById(R.id.fragment_book_shelf_recycler);
        // Both saved books (this copy does not filter by collection) and the trailing slot.
        assertEquals(3, grid.getAdapter().getItemCount());

        // The first cell opens the reader. The book id travels as EXTRA_COLL_BOOK inside the
        // bundle extra named "bundle".
        grid.getChildAt(0).performClick();
        assertEquals("1", shadowOf(shelf.getActivity()).getNextStartedActivity().getBundleExtra("bundle")
                .getString(BookReadActivity.EXTRA_COLL_BOOK));
        List<String> asked = new ArrayList<>();
        // Subscribing before the click records each String posted on code 80. The trailing slot at
        // position 2 posts exactly one.
        RxBus.getInstance().toObservable(80, String.class).subscribe(asked::add);
        grid.getChildAt(2).performClick();
        assertEquals(1, asked.size());
    }

    @Test
    public void longPressEntersDeleteModeAndDeletingTheLastBookLeavesIt() throws Exception {
        com.dranotec.snowjun.bookstore.book_shelf.first_version.BookShelfFragment shelf =
                host(com.dranotec.snowjun.bookstore.book_shelf.first_version.BookShelfFragment.newInstance("", ""));
        RecyclerView grid = shelf.getView().findViewById(R.id.fragment_book_shelf_recycler);
        // Only book 1 is saved here, so the grid holds one book and the trailing slot.
        assertEquals(2, grid.getAdapter().getItemCount());

        // A long press turns the grid into delete mode. After the looper runs, the first cell
        // shows its delete view.
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = grid.getChildAt(0).findViewById(R.id.item_shelf_delect);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // In delete mode the trailing slot does not ask for the store.
        List<String> asked = new ArrayList<>();
        RxBus.getInstance().toObservable(80, String.class).subscribe(asked::add);
        grid.getChildAt(1).performClick();
        assertEquals(0, asked.size());

        delete.performClick();
        // The deletion may complete later, so the loop idles the looper and sleeps 20 ms, up to
        // 200 times (about 4 s), until the delete view hides.
        for (int i = 0; i < 200 && delete.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The book is gone from the database, not only from the grid.
        assertNull(CollBookHelper.getsInstance(ctx).findBookById("1"));
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void aReboundGridCellDropsTheAuthorAndHiddenNameOfItsLastItem() {
        FrameLayout parent = new FrameLayout(ctx);
        CollBookBean withAuthor = new CollBookBean();
        withAuthor.setAuthor("作者7");
        CollBookBean noAuthor = new CollBookBean();
        noAuthor.setAuthor("");
        // One cell shows a book with an author and then one without, as a recycled cell would.
        ShelfBookAdapter books = new ShelfBookAdapter(ctx, Arrays.asList(withAuthor, noAuthor), false);
        // Both binds go to the same holder. The second book's empty author must hide the view that
        // the first bind showed.
        ShelfRecyclerHolder cell = (ShelfRecyclerHolder) books.onCreateViewHolder(parent, 0);
        books.onBindViewHolder(cell, 0);
        assertEquals(View.VISIBLE, cell.getAuthor().getVisibility());
        books.onBindViewHolder(cell, 1);
        assertEquals(View.GONE, cell.getAuthor().getVisibility());

        // The store's grid: a book with an author, then the add-book tile, then the book again.
        ShelfBookData book = new ShelfBookData();
        book.setBookName("长安灯火");
        book.setBookAuthor("作者7");
        ShelfRecyclerAdapter grid = new ShelfRecyclerAdapter(ctx, Collections.singletonList(book), true);
        // Binding position 1, the add-book tile, must hide the author. Binding the book again
        // afterwards must show the name again.
        cell = grid.onCreateViewHolder(parent, 0);
        grid.onBindViewHolder(cell, 0);
        grid.onBindViewHolder(cell, 1);
        assertEquals(View.GONE, cell.getAuthor().getVisibility());
        grid.onBindViewHolder(cell, 0);
        assertEquals(View.VISIBLE, cell.getName().getVisibility());
    }
}
