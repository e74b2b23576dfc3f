/*
 * Tests the profile detail screen reached from the Mine tab's avatar, against a stub server
 * started per test. The first test picks a photo through an ACTION_PICK result pointing at a small
 * file written to the cache. It then sets nickname, sex and intro and saves. It expects the screen
 * to finish and start MainActivity, all four fields to be saved with the photo uploaded to an
 * avatar URL on the server, and the still-running main screen to show the new nickname. The second
 * test checks that the intro field holds at most 60 characters and that its counter then reads
 * 60/60.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_detail;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_data.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** Edit the profile photo, nickname, sex and intro from the Mine tab's avatar. */
@RunWith(RobolectricTestRunner.class)
public class MineDetailActivityTest {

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
     * Clicks an item in the most recent PopupWindow; the click just before must have opened that
     * popup, or an older popup receives the click.
     */
    private static void choose(int item) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(item).performClick();
    }

    @Test
    public void savesAPickedPhotoNicknameSexAndIntro() throws Exception {
        TestAccount.logIn(app, server, "13500000006");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.goToMainActivity(caller, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        main.findViewById(R.id.fragment_book_mine_icon).performClick();
        MineDetailActivity detail = Robolectric.buildActivity(MineDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.activity_mine_detail_icon).performClick();
        choose(R.id.pop_choose_list_one);
        // The picker was started with startActivityForResult; receiveResult answers that request
        // with the written file's URI.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "picked.jpg");
        // A few bytes are written so the picked file exists and has content to upload.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        detail.findViewById(R.id.activity_mine_detail_tag_text).performClick();
        ((EditText) detail.findViewById(R.id.activity_mine_detail_tag_edit)).setText("夜读人");
        detail.findViewById(R.id.activity_mine_detail_sex).performClick();
        // The second item of the sex popup is saved as sex 2.
        choose(R.id.pop_choose_list_two);
        ((EditText) detail.findViewById(R.id.activity_mine_detail_introduction)).setText("爱看书");
        detail.findViewById(R.id.activity_mine_detail_save).performClick();
        // Saving uploads and posts asynchronously; the screen finishing marks that it is done.
        TestServer.idleUntil(detail::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        UserData saved = CommenTag.Companion.getUserData(app);
        assertEquals("夜读人", saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("爱看书", saved.getIntroduce());
        // The message argument puts the actual URL in the failure if the prefix check fails.
        assertTrue(saved.getImg(), saved.getImg().startsWith(server.baseUrl() + "avatar/"));
        assertTrue(saved.getImg().endsWith(".jpg"));
        // The running main screen comes back on the Mine tab with the saved profile.
        assertEquals("夜读人", ((TextView) main.findViewById(R.id.fragment_book_mine_name)).getText().toString());
    }

    @Test
    public void theIntroCounterCountsUpToTheLimit() throws Exception {
        TestAccount.logIn(app, server, "13500000007");
        // Built without an intent, straight after login, since only the counter is checked.
        MineDetailActivity detail = Robolectric.buildActivity(MineDetailActivity.class).setup().get();
        EditText intro = detail.findViewById(R.id.activity_mine_detail_introduction);
        // new char[61] starts as 61 '\0' characters, so replace gives 61 copies of one character,
        // one over the limit.
        intro.setText(new String(new char[61]).replace('\0', '书'));

        // The field keeps 60 characters and drops the 61st, and the counter shows the length
        // against the limit of 60.
        assertEquals(60, intro.length());
        assertEquals("60/60", ((TextView) detail.findViewById(R.id.activity_mine_detail_introduction_num)).getText().toString());
    }
}
