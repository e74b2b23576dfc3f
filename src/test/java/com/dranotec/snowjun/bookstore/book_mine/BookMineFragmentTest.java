/*
 * Checks the Mine tab's account summary and the daily sign-in against a stub server started per
 * test. After login the summary shows a masked phone, a zero balance and a log-out control, and
 * clicking that control clears the saved user data and shows the guest name. The sign-in test
 * opens the sign-in dialog twice. The first grants 20 coins, shown in the dialog and in the
 * balance. The second shows the already-signed text, and a direct balance request confirms the
 * server still holds 20.
 */
package com.dranotec.snowjun.bookstore.book_mine;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_base.BookService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** The Mine tab: the account summary, log out and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BookMineFragmentTest {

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

    /**
     * Reads the text of the TextView with this id; an id that is not a TextView throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsTheUserAndLogOutReturnsToGuest() throws Exception {
        TestAccount.logIn(app, server, "13600000004");
        MainActivity main = TestAccount.openMineTab();
        // The middle four digits of the 11-digit phone are masked: 13600000004 shows as
        // 136****0004.
        assertEquals("136****0004", text(main, R.id.fragment_book_mine_name));
        assertEquals("0", text(main, R.id.fragment_book_mine_balance));
        // A fresh account shows no level group.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_book_mine_level_group).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_book_mine_cancel).getVisibility());

        main.findViewById(R.id.fragment_book_mine_cancel).performClick();

        // Logging out leaves id 0 and an empty phone in the stored user data.
        assertEquals(0, CommenTag.Companion.getUserData(app).getId());
        assertEquals("", CommenTag.Companion.getUserData(app).getPhone());
        assertEquals(main.getString(R.string.book_mine_name), text(main, R.id.fragment_book_mine_name));
        // INVISIBLE rather than GONE: the hidden log-out control still takes up its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_book_mine_cancel).getVisibility());
    }

    @Test
    public void dailySignInAddsCoinsOnceADay() throws Exception {
        int id = TestAccount.logIn(app, server, "13600000005").getId();
        MainActivity main = TestAccount.openMineTab();

        main.findViewById(R.id.fragment_book_mine_sign_group).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // The dialog fetches its result asynchronously; the progress view turning GONE marks the
        // answer as shown.
        TestServer.idleUntil(() -> first.findViewById(R.id.view_sign_in_progress).getVisibility() == View.GONE);
        assertEquals(String.format(main.getString(R.string.book_mine_sign_in), "20"),
                ((TextView) first.findViewById(R.id.view_sign_in_tip)).getText().toString());
        assertEquals("20", text(main, R.id.fragment_book_mine_balance));
        // The first dialog is closed before signing in again, so getLatestDialog then returns the
        // new one.
        first.findViewById(R.id.view_sign_in_submit).performClick();

        main.findViewById(R.id.fragment_book_mine_sign_group).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> second.findViewById(R.id.view_sign_in_progress).getVisibility() == View.GONE);
        // A second sign-in on the same day shows book_mine_sign_aglin and adds no coins, so the
        // balance stays 20.
        assertEquals(main.getString(R.string.book_mine_sign_aglin),
                ((TextView) second.findViewById(R.id.view_sign_in_tip)).getText().toString());
        assertEquals("20", text(main, R.id.fragment_book_mine_balance));
        // TestServer.call returns a String array; element 0 holds the response body.
        String[] balance = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .userBalance("{\"id\":" + id + "}"));
        // Only the prefix is compared, so any fields after money may vary.
        assertEquals(true, balance[0].startsWith("{\"money\":20,"));
    }
}
