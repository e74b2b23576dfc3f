/*
 * Shared steps for the reader tests, each going through the app's own code and the stub server's
 * API. The reader is opened with the intent that BookReadActivity's goTo function builds. Its
 * PageView and PageLoader are looked up from the layout, and each wait idles until a condition
 * holds. Server steps log in, earn coins and read the balance by calling BookService through
 * RxHttpUtils and TestServer.call, whose first answer element is parsed as the JSON body.
 * resetSingletons runs before and after each test, as PaidChapterTest's setUp and tearDown call
 * it.
 */
package com.dranotec.snowjun.bookstore.book_reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.book_data.UserData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.DaoDbHelper;
import com.norvatix.snowjun.readviewlibrary.page.PageLoader;
import com.norvatix.snowjun.readviewlibrary.page.PageView;
import com.norvatix.snowjun.readviewlibrary.utils.ReadSettingManager;
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.TestServer;

/** Shared steps of the reader tests: open the reader as the app does, turn pages, log in, the server's texts. */
final class ReaderTests {

    private ReaderTests() {
    }

    /** The library's singletons keep the previous test's database and preferences: drop them. */
    static void resetSingletons() throws Exception {
        // Sets the private static sInstance field of each of these seven classes to null by
        // reflection, so the next test cannot reach the old instance. A class without that field
        // fails with NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{DaoDbHelper.class, CollBookHelper.class, BookChapterHelper.class,
                BookRecordHelper.class, BookmarkHelper.class, SharedPreUtils.class, ReadSettingManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A book as the detail screen builds it before it is collected. */
    static CollBookBean book(String id, String title) {
        // Author, last chapter and updated are empty strings, not null.
        CollBookBean bean = new CollBookBean();
        bean.set_id(id);
        bean.setTitle(title);
        bean.setAuthor("");
        bean.setLastChapter("");
        bean.setUpdated("");
        return bean;
    }

    /** Starts the reader with the intent its own goTo function makes. */
    static ActivityController<BookReadActivity> open(String bookId, CollBookBean bean, boolean collected, int position) {
        // A bare Activity serves only as the caller. goToBookReadActivity starts the reader from
        // it, and Robolectric records that intent instead of launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookReadActivity.Companion.goToBookReadActivity(caller, bookId, bean, collected, position);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup() takes the reader through create, start and resume, so the returned reader is
        // resumed with its views in place.
        return Robolectric.buildActivity(BookReadActivity.class, intent).setup();
    }

    static PageView page(Activity reader) {
        return (PageView) reader.findViewById(R.id.activity_book_read_page);
    }

    static PageLoader loader(Activity reader) {
        // The loader is asked from the page view on each call rather than kept, so callers see the
        // one the view holds at that moment.
        return page(reader).getPageLoader(reader, false);
    }

    /** Waits until the loader reaches the status (text shown = STATUS_FINISH). */
    static void awaitStatus(Activity reader, int status) throws InterruptedException {
        // Runs the looper until the status matches. A status that never comes is left to
        // TestServer.idleUntil to end.
        TestServer.idleUntil(() -> loader(reader).getStatus() == status);
    }

    /** A tap on the page at a fraction of its size. */
    static void tap(Activity reader, float fx, float fy) {
        PageView view = page(reader);
        // Fractions are of the view's own size: on a view 1000 wide and 1600 high, (0.9, 0.5) taps
        // x = 900, y = 800.
        float x = view.getWidth() * fx;
        float y = view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        // Down and up land at the same point 40 ms apart, with no movement between them. The 50 ms
        // sleep afterwards lets time pass before the next step.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        SystemClock.sleep(50);
    }

    /** The chapter's text in the server's data file. */
    static String chapterText(int bookId, int index) throws Exception {
        // Reads the stub server's data file directly, so the expected text does not depend on what
        // the reader was served.
        try (Reader in = new FileReader(StubServer.defaultDataFile())) {
            JsonObject data = new JsonParser().parse(in).getAsJsonObject();
            for (com.google.gson.JsonElement b : data.getAsJsonArray("books")) {
                // Books are matched on their numeric id. index counts the book's chapters from 0,
                // so index 2 is the third chapter.
                if (b.getAsJsonObject().get("id").getAsInt() == bookId) {
                    JsonArray text = b.getAsJsonObject().getAsJsonArray("chapters").get(index).getAsJsonObject()
                            .getAsJsonArray("text");
                    StringBuilder sb = new StringBuilder();
                    // Paragraphs are joined with nothing between them.
                    text.forEach(p -> sb.append(p.getAsString()));
                    return sb.toString();
                }
            }
        }
        // Reached only when no book has that id. An index past the chapter list fails earlier,
        // inside Gson.
        throw new IllegalArgumentException("no book " + bookId);
    }

    static BookService api() {
        return RxHttpUtils.getSInstance().createSApi(BookService.class);
    }

    /** Logs a new phone in on the server and stores the user as the login screen does; returns the id. */
    static int logIn(StubServer server, Context ctx, String phone) throws Exception {
        // The validate call makes the server issue a code. The code is read straight from the
        // server's store and then sent with the login.
        TestServer.call(api().userValidate(new JSONObject().put("phone", phone).toString()));
        String code = server.store.verificationCode(phone);
        String[] answer = TestServer.call(api().userLogin(new JSONObject().put("phone", phone).put("validate", code).toString()));
        UserData user = CommenTag.Companion.getUserData(ctx);
        // The id comes from the login answer's JSON. The rest of the stored user is kept as
        // getUserData returned it.
        user.setId(new JSONObject(answer[0]).getInt("id"));
        CommenTag.Companion.saveUserData(ctx, user);
        return user.getId();
    }

    /** Coins by the server's own rules: today's sign-in and today's share. */
    static void earnCoins(int uid) throws Exception {
        // Sign-in and share together bring a new account to 50 coins in these tests.
        TestServer.call(api().getSignIn(new JSONObject().put("uid", uid).toString()));
        TestServer.call(api().sendInfo("http://api.example/index/share/modifyusermoneybyshare",
                new JSONObject().put("uid", uid).toString()));
    }

    static int balance(int uid) throws Exception {
        // The balance is the money field of the JSON the server returns for that user id.
        return new JSONObject(TestServer.call(api().userBalance(new JSONObject().put("id", uid).toString()))[0]).getInt("money");
    }
}
