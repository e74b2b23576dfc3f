/*
 * Robolectric tests for the multi-select shelf editor. setUp collects three books at read times
 * 3000, 2000 and 1000, which the tests expect in rows 0, 1 and 2. Each test opens the editor
 * through its companion launch helper and then works the row clicks, the select-all toggle and the
 * delete button. The checks cover the title count, the tick icons and the stored collection flags.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version.book_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.R;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import java.time.Duration;

import com.dranotec.snowjun.bookstore.FreshInstall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FreshStorage;

/** The multi-select shelf editor. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfEditorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        // Descending read times fix the row order: book 1 in row 0, book 2 in row 1, book 3 in row
        // 2.
        FreshStorage.book(app, "1", "山海行舟", 3000, true);
        FreshStorage.book(app, "2", "剑匣里的春天", 2000, true);
        FreshStorage.book(app, "3", "晚班地铁", 1000, true);
    }

    private BookShelfEditorActivity start() {
        // A plain activity is the caller. The intent the helper starts is captured and replayed,
        // so the editor gets exactly the extras the helper sets.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookShelfEditorActivity.Companion.goToBookShelfEditorActivity(caller);
        return Robolectric.buildActivity(BookShelfEditorActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    private static String title(Activity editor) {
        return ((TextView) editor.findViewById(R.id.ac_book_shelf_editor_title)).getText().toString();
    }

    /** Lays the list out again (as the next frame would) and counts the rows showing the tick. */
    private static int ticked(RecyclerView list) {
        // 50 ms of main-looper time lets the pending layout pass rebind rows whose selection
        // changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView tick = list.getChildAt(i).findViewById(R.id.item_book_shelf_editor_selected);
            // A row counts as ticked when its image was created from the icon_selected resource.
            if (shadowOf(tick.getDrawable()).getCreatedFromResId() == R.mipmap.icon_selected) {
                n++;
            }
        }
        return n;
    }

    /**
     * Deleting with nothing selected keeps the editor open. Selecting rows 0 and 2 and deleting
     * marks books 1 and 3 as no longer collected, leaves book 2 collected and removes book 3's
     * bookmark.
     */
    @Test
    public void deletesTheSelectedBooksFromTheShelfWithTheirBookmarks() {
        BookmarkBean mark = new BookmarkBean();
        mark.setBookId("3");
        BookmarkHelper.getsInstance(app).saveBookmark(mark);
        BookShelfEditorActivity editor = start();
        RecyclerView list = editor.findViewById(R.id.ac_book_shelf_editor_list);
        TextView name = list.getChildAt(1).findViewById(R.id.item_book_shelf_editor_name);
        // The name in row 1 must be wide enough for its whole measured text, so the name is not
        // cut off.
        assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
        editor.findViewById(R.id.ac_book_shelf_editor_delect).performClick();
        assertFalse(editor.isFinishing());

        // Rows 0 and 2 are books 1 and 3, so the title reports a count of 2.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        assertEquals("已选择2本", title(editor));
        editor.findViewById(R.id.ac_book_shelf_editor_delect).performClick();

        assertTrue(editor.isFinishing());
        CollBookHelper books = CollBookHelper.getsInstance(app);
        // findBookById still returns the deleted books, so the delete clears their collection flag
        // rather than removing them from storage.
        assertFalse(books.findBookById("1").getIsCollection());
        assertTrue(books.findBookById("2").getIsCollection());
        assertFalse(books.findBookById("3").getIsCollection());
        assertTrue(BookmarkHelper.getsInstance(app).findBookmarkInRx("3").blockingFirst().isEmpty());
    }

    /**
     * Row 1 is picked first, so the first tap on select-all must raise the count from 1 to 3, not
     * toggle the selection from empty. A second tap clears all three, and a delete with nothing
     * selected changes nothing.
     */
    @Test
    public void allSelectsEveryRowThenClearsThem() {
        BookShelfEditorActivity editor = start();
        RecyclerView list = editor.findViewById(R.id.ac_book_shelf_editor_list);
        list.getChildAt(1).performClick();
        TextView all = editor.findViewById(R.id.ac_book_shelf_editor_all);

        all.performClick();
        assertEquals("已选择3本", title(editor));
        assertEquals(3, ticked(list));
        all.performClick();
        assertEquals("已选择0本", title(editor));
        assertEquals(0, ticked(list));
        editor.findViewById(R.id.ac_book_shelf_editor_delect).performClick();
        assertFalse(editor.isFinishing());
        // All three books are still collected after the delete with nothing selected.
        assertEquals(3, CollBookHelper.getsInstance(app).findAllBooksIsCollection().size());
    }

    @Test
    public void aRowReboundFromAnUnreadBookShowsTheReadDate() throws Exception {
        // Book 4 has read time 0, so it sorts after the three set-up books, at position 3.
        FreshStorage.book(app, "4", "雾港疑案", 0, true);
        RecyclerView list = start().findViewById(R.id.ac_book_shelf_editor_list);
        BookShelfEditorAdapter adapter = (BookShelfEditorAdapter) list.getAdapter();
        // The unread book sorts last; one holder shows it and then a read book, as a recycled row would.
        BookShelfEditorHolder row = adapter.onCreateViewHolder(list, 0);
        // Binding the unread book first and then book 1 checks that the date view, hidden or not
        // for position 3, is shown again for a read book.
        adapter.onBindViewHolder(row, 3);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_book_shelf_editor_date).getVisibility());
    }
}
