/*
 * Checks sharing from the book detail screen. A logged-out tap on the title bar's more button
 * opens the login screen. A logged-in user gets the share dialog and a reward granted once, and a
 * later detail screen hides the share button. The account is created and read back on the test
 * server through BookService.sendOtherInfo, which is how the money balance is checked. Because
 * WeChat is absent, the reward path is driven by hand with the listener the screen registered.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.FreshInstall;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.book_data.UserData;
import com.dranotec.snowjun.bookstore.book_login.LoginActivity;
import com.dranotec.snowjun.bookstore.book_utils.GetNetInfoManager;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.dranotec.snowjun.bookstore.book_views.ShareDialogManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.TestServer;

/** Sharing a book from its detail screen, and the once-a-day share reward. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailShareTest {

    private StubServer server;
    /**
     * Application context that CommenTag reads from and writes to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        // Clears the GetNetInfoManager singleton, so no instance from an earlier test is reused.
        GetNetInfoManager.Companion.setInstance(null);
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** A third-party sign-in on the server; returns the account as the server answers it. */
    private static JsonObject signIn() throws Exception {
        // Always sends the same third-party user, so each call returns the same account and the
        // test can reread its money. Element 0 of the answer is the JSON body.
        String[] answer = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .sendOtherInfo("{\"type\":1,\"user_id\":\"share-test\",\"user_username\":\"s\"}"));
        return new JsonParser().parse(answer[0]).getAsJsonObject();
    }

    private static View more(BookDetailActivity detail) {
        // The title bar's right-hand more view is the share entry.
        return ((CommenTitleView) detail.findViewById(R.id.activity_book_detail_title)).rightMore;
    }

    @Test
    public void sharingWhileLoggedOutOpensTheLoginScreen() throws Exception {
        BookDetailActivity detail = BookDetailActivityTest.open("6");
        more(detail).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareRewardIsGrantedOnceADay() throws Exception {
        UserData user = new UserData();
        user.setId(signIn().get("id").getAsInt());
        // Saving the server's user id makes the screen treat the user as logged in.
        CommenTag.Companion.saveUserData(app, user);
        GetNetInfoManager.Companion.getInstances(app).getShareInfo();
        // Share info is stored asynchronously, and the dialog's text comes from it, so the test
        // waits for it first.
        TestServer.idleUntil(() -> !CommenTag.Companion.getBookShare(app).isEmpty());

        BookDetailActivity detail = BookDetailActivityTest.open("1");
        more(detail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("山海之间，等你来读", ((TextView) dialog.findViewById(R.id.view_share_dialog_name)).getText().toString());
        dialog.findViewById(R.id.view_share_dialog_submit).performClick();
        // Robolectric has no WeChat, so the share stops at this toast and its success answer never
        // fires.
        assertEquals("请安装微信后再次分享", ShadowToast.getTextOfLatestToast());

        // What the share's success answer does: the app's own reward request with the screen's listener.
        Field stored = ShareDialogManager.class.getDeclaredField("shareListen");
        stored.setAccessible(true);
        // Reads the listener the screen stored on the ShareDialogManager singleton when the dialog
        // opened, so the reward request reports back to that screen.
        ShareDialogManager.ShareListen listen = (ShareDialogManager.ShareListen) stored.get(ShareDialogManager.Companion.getInstances());
        GetNetInfoManager.Companion.getInstances(detail).sendShareInfo(detail, listen);
        TestServer.idleUntil(() -> CommenTag.Companion.getIsShared(app) == 1);
        assertEquals(1, CommenTag.Companion.getIsShared(app));
        // The account's money after the reward is 30.
        assertEquals(30, signIn().get("money").getAsInt());

        boolean[] failed = new boolean[1];
        // A second reward request on the same day must call shareFail and leave the money at 30.
        GetNetInfoManager.Companion.getInstances(detail).sendShareInfo(detail, new ShareDialogManager.ShareListen() {
            @Override
            public void shareSucceed() {
            }

            @Override
            public void shareFail() {
                failed[0] = true;
            }
        });
        TestServer.idleUntil(() -> failed[0]);
        assertTrue(failed[0]);
        assertEquals(30, signIn().get("money").getAsInt());

        // Once shared, the screen no longer offers the share button.
        BookDetailActivity again = BookDetailActivityTest.open("1");
        // Once shared, a new detail screen hides the share view and stays open.
        assertEquals(View.GONE, more(again).getVisibility());
        assertFalse(again.isFinishing());
    }
}
