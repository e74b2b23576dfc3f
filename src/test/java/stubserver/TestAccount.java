package stubserver;

import android.content.Context;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.book_data.UserData;
import com.google.gson.Gson;
import com.norvatix.snowjun.readviewlibrary.db.helper.DaoDbHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper;
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils;

import java.lang.reflect.Field;

/** Test support: a fresh local store per test, and a user logged in as LoginActivity does it. */
public final class TestAccount {

    private TestAccount() {
    }

    /** Drops the cached preferences and database of the previous test's application. */
    public static void resetLocalStore() throws Exception {
        for (Class<?> c : new Class<?>[]{SharedPreUtils.class, DaoDbHelper.class, PushMessageHelper.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Asks the server for a code, logs in with it and saves the user as the login screen does. */
    public static UserData logIn(Context ctx, StubServer server, String phone) throws Exception {
        BookService api = RxHttpUtils.getSInstance().createSApi(BookService.class);
        TestServer.call(api.userValidate("{\"phone\":\"" + phone + "\"}"));
        String[] reply = TestServer.call(api.userLogin("{\"phone\":\"" + phone + "\",\"validate\":\""
                + server.store.verificationCode(phone) + "\",\"channel\":\"cc27\"}"));
        UserData data = new Gson().fromJson(reply[0], UserData.class);
        CommenTag.Companion.saveUserData(ctx, data);
        return data;
    }
}
