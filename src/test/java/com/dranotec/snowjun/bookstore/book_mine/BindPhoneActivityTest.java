/*
 * Logs a test account in, opens the main screen on tab 2 through MainActivity's own launcher, and
 * follows the Mine tab's phone entry to the bind-phone screen. That screen must first show the
 * number already bound, in its success group. It must then bind a second number with a code read
 * back from the stub server, updating both the saved user data and the shown tip.
 */
package com.dranotec.snowjun.bookstore.book_mine;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** Bind a phone number, from the Mine tab's "phone" entry. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        FreshInstall.reset();
    }

    @Test
    public void bindsANewNumberAndShowsItAsBound() throws Exception {
        TestAccount.logIn(app, server, "13700000003");
        // A bare host activity calls goToMainActivity so the test can capture the intent it builds
        // and replay it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.goToMainActivity(caller, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        main.findViewById(R.id.fragment_book_mine_phone).performClick();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView bound = bind.findViewById(R.id.activity_bind_phone_phone);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.activity_bind_phone_success_group).getVisibility());
        // The tip is the bind_phone_tip format string filled with the logged-in number.
        assertEquals(String.format(bind.getString(R.string.bind_phone_tip), "13700000003"), bound.getText().toString());

        String phone = "13700000033";
        ((EditText) bind.findViewById(R.id.activity_bind_phone_edit)).setText(phone);
        bind.findViewById(R.id.activity_bind_phone_send_code).performClick();
        TestServer.idleUntil(() -> server.store.verificationCode(phone) != null);
        ((EditText) bind.findViewById(R.id.activity_bind_phone_code)).setText(server.store.verificationCode(phone));
        bind.findViewById(R.id.activity_bind_phone_submit).performClick();
        // Waits on the saved phone, which changes only once the bind answer is handled, and only
        // then checks the view.
        TestServer.idleUntil(() -> phone.equals(CommenTag.Companion.getUserData(app).getPhone()));

        // The same TextView reference as before is checked, so the open screen must update in
        // place.
        assertEquals(String.format(bind.getString(R.string.bind_phone_tip), phone), bound.getText().toString());
    }
}
