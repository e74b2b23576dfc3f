package com.dranotec.snowjun.bookstore.book_store.book_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.FreshInstall;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog.BookCatalogActivity;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestServer;

/** Jobs 26, 28, 30 and 31 on the other version's detail screen, which sends AES bodies. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailOtherVersionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
        // ButterKnife takes one click per frame through a static flag that a frame turns back on;
        // an earlier test's last frame may never have run in this JVM.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static RecyclerView loaded(Activity activity, int id) throws Exception {
        RecyclerView list = activity.findViewById(id);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    @Test
    public void detailAddsToTheShelfOnceAndItsCatalogueOpensTheReader() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.Companion.goToBookDetailActivity(caller, "7");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View row = loaded(detail, R.id.activity_book_detail_recyclerView).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("长安灯火", ((TextView) row.findViewById(R.id.item_book_detail_title_name)).getText().toString());

        row.findViewById(R.id.item_book_detail_title_add).performClick();
        TestServer.idleUntil(() -> CollBookHelper.getsInstance(detail).findBookIsCollectionById("7"));
        assertTrue(CollBookHelper.getsInstance(detail).findBookIsCollectionById("7"));
        row.findViewById(R.id.item_book_detail_title_add).performClick();
        assertEquals("已在书架中", ShadowToast.getTextOfLatestToast());
        // ButterKnife takes one click per frame.
        shadowOf(Looper.getMainLooper()).idle();

        row.findViewById(R.id.item_book_detail_title_book_edit).performClick();
        BookCommentEditActivity edit = Robolectric.buildActivity(BookCommentEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.activity_book_comment_edit_black).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        row.findViewById(R.id.item_book_detail_title_total).performClick();
        BookCatalogActivity catalog = Robolectric.buildActivity(BookCatalogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView chapters = loaded(catalog, R.id.activity_book_tab_recycler);
        assertEquals(4, chapters.getAdapter().getItemCount());
        chapters.findViewHolderForAdapterPosition(3).itemView.performClick();
        Bundle extras = shadowOf(catalog).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(3, extras.getInt(BookReadActivity.EXTRA_POSITION));
        assertFalse(extras.getBoolean(BookReadActivity.EXTRA_IS_COLLECTED));
    }
}
