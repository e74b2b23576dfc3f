package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.book_data.UserData;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

/** Test support: a user logged in as LoginActivity does it, and the Mine tab opened as the app opens it. */
public final class TestAccount {

    private TestAccount() {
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

    /** Opens the main screen on the Mine tab the way the app's own goTo function does. */
    public static MainActivity openMineTab() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.goToMainActivity(caller, 2);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }
}
