package com.dranotec.snowjun.bookstore;

import butterknife.internal.DebouncingOnClickListener;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.DaoDbHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper;
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils;

import java.lang.reflect.Field;

/**
 * Test support: the app's singletons keep the context, preferences and database of the test that
 * made them; dropping them gives the next test the empty storage of a fresh install.
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{SharedPreUtils.class, DaoDbHelper.class, CollBookHelper.class,
                BookChapterHelper.class, BookRecordHelper.class, BookmarkHelper.class, ListTagHelper.class,
                PushMessageHelper.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        MyPushService.Companion.setInstance(null);
        // ButterKnife takes one click per frame through a static flag that a frame turns back on;
        // an earlier test's last frame may never have run in this JVM.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}
