package com.dranotec.snowjun.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.dranotec.snowjun.bookstore.book_utils.RxBus;
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestServer;

/** The main screen (tabs, cross-tab jumps) and its update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Not final, because the update test stops the server and puts a differently configured one in
     * its place; tearDown stops whichever one is current.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reset comes before the server starts, so the screen built by the test starts from empty
        // storage.
        FreshInstall.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        // Reset again after stopping, so the next class does not find this test's singletons.
        FreshInstall.reset();
    }

    private MainActivity startWith(Intent intent) {
        // setup() takes the activity through create, start and resume, so the pager and tab views
        // exist and are laid out before any assertion reads them.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheAskedTabAndTurnsByTabAndBus() throws Exception {
        // A plain activity acts as the caller, so the intent that goToMainActivity builds can be
        // taken from its shadow and then used to start MainActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.goToMainActivity(caller, 2);
        MainActivity main = startWith(shadowOf(caller).getNextStartedActivity());
        // Tab index 2 from the intent becomes pager page 2, which is the third tab.
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.tabThird.isSelected());

        main.tabFirst.performClick();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.tabFirst.isSelected());

        // An older shelf's "add book" cell asks for the store.
        RxBus.getInstance().post(80, "");
        // The page change is waited for rather than asserted at once, so a bus event that is
        // delivered later still counts.
        TestServer.idleUntil(() -> main.viewPager.getCurrentItem() == 1);
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void aPagerLetSlideTurnsThePageOnADrag() {
        MainActivity main = startWith(new Intent(app, MainActivity.class));
        // The drag below only works because sliding is turned on here.
        main.viewPager.setSlide(true);
        float width = main.viewPager.getWidth();
        // Low on the shelf page, below its books, where no child scrolls sideways.
        float y = main.viewPager.getHeight() * 0.9f;
        // Every event shares this down time, so the down, moves and up form one gesture.
        long down = SystemClock.uptimeMillis();
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // Eight moves, 50 ms apart, go from 0.9 to 0.1 of the width (at i = 8, 0.9 - 0.8 = 0.1), a
        // leftward drag of 0.8 width that turns page 0 to page 1.
        for (int i = 1; i <= 8; i++) {
            main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.1f), y, 0));
        }
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + 450, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void openBookPutsTheReaderOverTheMainScreenUnlessTheIdIsBlank() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a blank id and position -1, only the main screen is started; the assertNull shows
        // that no reader follows it.
        MainActivity.Companion.goToMainActivityOpenBook(caller, "", -1);
        assertEquals(MainActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(caller).getNextStartedActivity());

        // With id "7" and position 3, two screens are started, and the position reaches the reader
        // under EXTRA_POSITION inside the "bundle" extra.
        MainActivity.Companion.goToMainActivityOpenBook(caller, "7", 3);
        // Most recent first: the reader, started over the main screen.
        Intent reader = shadowOf(caller).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(3, reader.getBundleExtra("bundle").getInt(BookReadActivity.EXTRA_POSITION));
        assertEquals(MainActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyANewerVersionShowsTheUpdateAndAForcedOneHasNoCancelThenInstalls() throws Exception {
        // The stand-in's version is the app's own: no panel once the start requests are answered.
        MainActivity same = startWith(new Intent(app, MainActivity.class));
        // The tag "1" appearing in ListTagHelper is the sign used here that the start requests
        // were answered.
        TestServer.idleUntil(() -> ListTagHelper.getsInstance(app).findTag("1") != null);
        assertEquals(View.GONE, same.updateGroup.getVisibility());

        TestServer.stop(server);
        // versionCode 2 is newer than the app, and versionForce 1 makes the update forced.
        server = TestServer.startWith(config -> {
            config.getAsJsonObject("version").addProperty("versionCode", 2);
            config.getAsJsonObject("version").addProperty("versionForce", 1);
        });
        MainActivity main = startWith(new Intent(app, MainActivity.class));
        TestServer.idleUntil(() -> main.updateGroup.getVisibility() == View.VISIBLE);
        // A forced update hides the cancel button, so the user can only install.
        assertEquals(View.GONE, main.updateCancel.getVisibility());
        assertEquals("修复了一些问题，阅读更流畅。", main.updateTip.getText().toString());

        main.updateSumbit.performClick();
        // Peek leaves the intent queued, so the next line can still take it.
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The panel stays visible after the install starts.
        assertEquals(View.VISIBLE, main.updateGroup.getVisibility());
    }
}
