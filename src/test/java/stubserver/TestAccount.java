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

/** Test support: a user logged in as LoginActivity does it, a recharge order paid, and the Mine tab opened as the app opens it. */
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

    /** Marks a recharge order paid and credits it, as a payment would (the stand-ins never pay). */
    public static void markOrderPaid(StubServer server, String orderSn) {
        StubStore store = server.store;
        synchronized (store) {
            StubStore.Order o = store.orders.get(orderSn);
            if (o == null || o.paid) {
                return;
            }
            o.paid = true;
            o.paidAt = System.currentTimeMillis();
            StubStore.User u = store.user(o.uid);
            if (o.yuan == store.data.config.vipYuan) {
                u.expireTime = Math.max(StubStore.now(), u.expireTime) + store.data.config.vipDays * 86400L;
                u.isvip = 1;
            } else {
                u.money += o.yuan * store.data.config.coinsPerYuan;
            }
        }
    }

    /** Opens the main screen on the Mine tab the way the app's own goTo function does. */
    public static MainActivity openMineTab() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.goToMainActivity(caller, 2);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }
}
