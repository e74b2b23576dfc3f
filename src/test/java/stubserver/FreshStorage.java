package stubserver;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.DaoDbHelper;
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils;

import java.lang.reflect.Field;

/**
 * Test support: the reader library's helpers keep the first test's database and preferences in
 * singletons; reset() drops them so each test starts on its own. book() stores a book as the app does.
 */
public final class FreshStorage {

    private FreshStorage() {
    }

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{DaoDbHelper.class, CollBookHelper.class, BookChapterHelper.class,
                BookRecordHelper.class, BookmarkHelper.class, SharedPreUtils.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Saves a book with the given id, title, last-read time (ms; 0 = never) and shelf flag. */
    public static CollBookBean book(Context ctx, String id, String title, long lastRead, boolean collected) {
        CollBookBean bean = new CollBookBean();
        bean.set_id(id);
        bean.setTitle(title);
        bean.setAuthor("作者" + id);
        bean.setShortIntro("简介" + id);
        bean.setCover("");
        bean.setLastChapter("第一章");
        bean.setLastRead(lastRead == 0 ? "" : String.valueOf(lastRead));
        bean.setIsCollection(collected);
        CollBookHelper.getsInstance(ctx).saveBook(bean);
        return bean;
    }
}
