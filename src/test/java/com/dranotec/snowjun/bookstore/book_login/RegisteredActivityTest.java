/*
 * Drives the registration screen through Robolectric against a stub server started fresh for each
 * test, with stored app state reset before and after. Each test reaches the screen the way a user
 * does: through the login screen's register link, then typing a phone and requesting a code. The
 * code the server stored for that phone is read back and typed into the password field. One test
 * opens and closes the agreement and then registers, expecting the main screen on tab 2 and the
 * phone saved; the other unticks the agreement and expects a toast and no saved account.
 */
package com.dranotec.snowjun.bookstore.book_login;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** Registering with phone, code and the agreement, and reading the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivityTest {

    /**
     * Phone used for registering; the stub server's store is asked for the verification code sent
     * to exactly this number.
     */
    private static final String PHONE = "13900000002";
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts so user data from an earlier test cannot leak in; tearDown
        // repeats it after the server stops.
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        FreshInstall.reset();
    }

    /** The "register" link of the login screen, as the user reaches this screen. */
    private RegisteredActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_title_registered).performClick();
        // Clicking register closes the login screen, and the intent it started builds
        // RegisteredActivity so the screen gets the same extras a real launch would.
        assertTrue(login.isFinishing());
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reg.findViewById(R.id.activity_registered_account)).setText(PHONE);
        // Requests a code for the typed phone; the code reaches the server asynchronously, so
        // callers poll with idleUntil before reading it.
        reg.findViewById(R.id.activity_registered_code).performClick();
        return reg;
    }

    @Test
    public void registersWithTheAgreementReadAndOpensTheMineTab() throws Exception {
        RegisteredActivity reg = openFromLogin();

        // Opening the agreement must start ProtocolActivity while this screen stays open; the
        // agreement's back icon only finishes ProtocolActivity.
        reg.findViewById(R.id.activity_registered_protocol).performClick();
        Intent toProtocol = shadowOf(reg).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), toProtocol.getComponent().getClassName());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, toProtocol).setup().get();
        ((CommenTitleView) protocol.findViewById(R.id.activity_protocol_title)).leftIcon.performClick();
        assertTrue(protocol.isFinishing());

        // The code is stored asynchronously, so the lookup is polled until it is non-null before
        // being typed in.
        TestServer.idleUntil(() -> server.store.verificationCode(PHONE) != null);
        ((EditText) reg.findViewById(R.id.activity_registered_password)).setText(server.store.verificationCode(PHONE));
        reg.findViewById(R.id.activity_registered_submit).performClick();
        TestServer.idleUntil(reg::isFinishing);

        Intent toMain = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The -1 default makes a missing "main_tab" extra fail instead of passing by chance.
        assertEquals(2, toMain.getIntExtra("main_tab", -1));
        assertEquals(PHONE, CommenTag.Companion.getUserData(app).getPhone());
    }

    @Test
    public void withoutTheAgreementNothingIsSent() throws Exception {
        RegisteredActivity reg = openFromLogin();
        TestServer.idleUntil(() -> server.store.verificationCode(PHONE) != null);
        // The agreement starts ticked, since the first test submits without touching it; this
        // click unticks it.
        reg.findViewById(R.id.activity_registered_selected).performClick();
        ((EditText) reg.findViewById(R.id.activity_registered_password)).setText(server.store.verificationCode(PHONE));
        reg.findViewById(R.id.activity_registered_submit).performClick();

        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());
        // Lets pending work run once more, so a request sent despite the toast would have had its
        // chance to finish the screen.
        TestServer.idleUntil(() -> true);
        assertFalse(reg.isFinishing());
        // An id of 0 means no user data was saved.
        assertEquals(0, CommenTag.Companion.getUserData(app).getId());
    }
}
