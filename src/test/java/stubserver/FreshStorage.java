package stubserver;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

/** Test support: stores a book through the reader library's helper, as the app does (after FreshInstall.reset()). */
public final class FreshStorage {

    private FreshStorage() {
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
