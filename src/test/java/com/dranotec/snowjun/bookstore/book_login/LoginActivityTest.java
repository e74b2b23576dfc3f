package com.dranotec.snowjun.bookstore.book_login;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.wxapi.WXEntryActivity;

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

/** Phone + code login, third-party sign-in and the login screen's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Eleven digits; the short-phone test drops one digit to fail the length check.
     */
    private static final String PHONE = "13800000001";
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

    private LoginActivity openLogin(String phone) {
        Intent intent = new Intent(app, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(phone);
        return login;
    }

    private void askCode(LoginActivity login) throws Exception {
        login.findViewById(R.id.activity_login_code).performClick();
        TestServer.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void submit(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(code);
        login.findViewById(R.id.activity_login_submit).performClick();
    }

    @Test
    public void guestOnTheMineTabLogsInWithPhoneAndCodeAndTheTabShowsTheUser() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Tab 2 opens the main screen on the Mine tab, where a guest's name starts the login
        // screen.
        MainActivity.Companion.goToMainActivity(caller, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        TextView name = main.findViewById(R.id.fragment_book_mine_name);
        name.performClick();
        // The login intent is taken from the main screen's shadow and started as the next screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(PHONE);
        askCode(login);
        submit(login, server.store.verificationCode(PHONE));
        TestServer.idleUntil(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(PHONE, CommenTag.Companion.getUserData(app).getPhone());
        // The middle four digits are masked: "13800000001" shows as "138****0001".
        assertEquals("138****0001", name.getText().toString());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsSaved() throws Exception {
        LoginActivity login = openLogin(PHONE);
        askCode(login);
        // Picks a code that can never match the issued one: if the issued code is 000000, it uses
        // 111111.
        String wrong = "000000".equals(server.store.verificationCode(PHONE)) ? "111111" : "000000";
        submit(login, wrong);
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("400"));

        // The toast text is the assertion's message, so a failure shows what the server answered.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("400"));
        assertFalse(login.isFinishing());
        // A user id of 0 means no login was saved.
        assertEquals(0, CommenTag.Companion.getUserData(app).getId());
    }

    @Test
    public void shortPhoneOrEmptyCodeSendsNoRequest() throws Exception {
        // Ten digits is refused before any request is sent.
        LoginActivity login = openLogin("1380000000");
        login.findViewById(R.id.activity_login_code).performClick();
        assertEquals("您输入的账号有误", ShadowToast.getTextOfLatestToast());
        // No countdown started, so no code was asked for.
        assertEquals(login.getText(R.string.registered_code).toString(),
                ((TextView) login.findViewById(R.id.activity_login_code)).getText().toString());

        ((EditText) login.findViewById(R.id.activity_login_account)).setText(PHONE);
        submit(login, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Running the queued main-thread work first means a close posted by the submit would show
        // in isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals(0, CommenTag.Companion.getUserData(app).getId());
    }

    @Test
    public void thirdPartySignInFailureIsShownAndNothingIsSaved() throws Exception {
        LoginActivity login = openLogin("");
        login.findViewById(R.id.activity_login_wechat).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The expected toast includes a trailing space.
        assertEquals("授权失败 ", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, CommenTag.Companion.getUserData(app).getId());
        // WeChat's return screen has nothing to hand back and closes.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
