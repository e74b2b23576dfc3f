package com.dranotec.snowjun.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity;
import com.google.gson.JsonObject;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

/** The launch screen's requests and the routes its handler takes. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test assigns this before launching, and tearDown stops it.
     */
    private StubServer server;

    @Before
    public void freshInstall() throws Exception {
        FreshInstall.reset();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** Launches the start screen, grants its permission request, and returns the screens it starts. */
    private List<String> launch() throws Exception {
        StartActivity start = granted().get();
        // The screen finishing is the sign that its handler has chosen where to go.
        TestServer.idleUntil(start::isFinishing);
        // A returning user with an empty shelf is sent on by the answer and again by the last add
        // callback, to the same screen.
        return new ArrayList<>(new LinkedHashSet<>(started()));
    }

    private ActivityController<StartActivity> granted() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // This relies on setup having asked for a permission, since a null request here throws.
        String[] asked = shadowOf(start.get()).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Answers with request code 123 and PERMISSION_GRANTED for every permission asked, the way
        // a granting user would.
        start.get().onRequestPermissionsResult(123, asked, granted);
        return start;
    }

    /** Started screens, in the order they were started (reader intents keep their book id). */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // The shadow hands intents back most recent first, and inserting each at index 0 restores
        // start order: if Main then the reader were started, polling yields the reader then Main,
        // and the list becomes [Main, reader].
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            // An intent with no component, such as the permission dialog's, is named by its action
            // so that the removal below can find it.
            String name = i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getShortClassName();
            if (i.getBundleExtra("bundle") != null) {
                // Reader intents get their position appended, giving names such as
                // ".book_reader.BookReadActivity@0".
                name += "@" + i.getBundleExtra("bundle").getInt(BookReadActivity.EXTRA_POSITION);
            }
            names.add(0, name);
        }
        // remove(Object) drops only the first entry equal to the permission action.
        names.remove(PackageManager.ACTION_REQUEST_PERMISSIONS);
        return names;
    }

    @Test
    public void firstStartSeedsTheShelfAndOpensTheGroundBookOverTheMainScreen() throws Exception {
        server = TestServer.start();
        List<String> screens = launch();
        // The ground book (1, zid 1) is one of the starter books (1, 7, 9): the reader opens it at chapter 0.
        assertEquals(Arrays.asList(".MainActivity", ".book_reader.BookReadActivity@0"), screens);
        List<CollBookBean> shelf = CollBookHelper.getsInstance(app).findAllBooksIsCollection();
        // A first start seeds the shelf with three books.
        assertEquals(3, shelf.size());
        assertEquals(1, CommenTag.Companion.getFirstStart(app));
        // Waits for the channel record, whose tag for a first start is "001".
        TestServer.idleUntil(() -> !TestServer.records(server, "/index/Channel/recodeUserNum").isEmpty());
        assertEquals("001", TestServer.records(server, "/index/Channel/recodeUserNum").get(0).get("tag").getAsString());
    }

    @Test
    public void firstStartWithoutGroundBookAsksForTheSex() throws Exception {
        // Setting ground to 0 leaves no ground book, so the route goes to the sex screen, while
        // the three starter books are still seeded.
        server = TestServer.startWith(config -> config.addProperty("ground", 0));
        assertEquals(Arrays.asList(".SplashActivity"), launch());
        assertEquals(3, CollBookHelper.getsInstance(app).findAllBooksIsCollection().size());
    }

    @Test
    public void returningUserWithASexGoesHomeAndShelfBooksWithNewChaptersAreFlagged() throws Exception {
        server = TestServer.start();
        // A first-start value of 1 together with a stored sex of 2 marks a returning user who has
        // already chosen.
        CommenTag.Companion.saveFirstStart(app, 1);
        CommenTag.Companion.saveCheckSex(app, 2);
        CollBookBean book = new CollBookBean();
        book.set_id("4");
        book.setTitle("shelf book");
        book.setIsCollection(true);
        // The book is saved as collected so that it counts as a shelf book in the update check.
        CollBookHelper.getsInstance(app).saveBook(book);
        // Chapter 2 of book 4's four chapters is the last one cached.
        BookChapterBean chapter = new BookChapterBean();
        chapter.setBookId("4");
        chapter.setChapterId(4002L);
        BookChapterHelper.getsInstance(app).saveBookChapters(Collections.singletonList(chapter));

        assertEquals(Arrays.asList(".MainActivity"), launch());
        // The shelf book is flagged as updated.
        assertTrue(CollBookHelper.getsInstance(app).findBookById("4").getIsUpdate());
    }

    @Test
    public void returningUserWithoutASexIsAskedForIt() throws Exception {
        server = TestServer.start();
        CommenTag.Companion.saveFirstStart(app, 1);
        // A returning user with no stored sex is sent to the sex screen.
        assertEquals(Arrays.asList(".SplashActivity"), launch());
    }

    @Test
    public void launchStoresTheServerSwitches() throws Exception {
        server = TestServer.start();
        // These two start at 1, so waiting for them to become 0 shows that the server's answer was
        // stored and not just a default.
        CommenTag.Companion.saveIsShowBannerAd(app, 1);
        CommenTag.Companion.saveIsShared(app, 1);
        // No permission is granted here; the switches are stored without it.
        Robolectric.buildActivity(StartActivity.class).setup();
        TestServer.idleUntil(() -> CommenTag.Companion.getIsShared(app) == 0 && CommenTag.Companion.getIsShowEcharge(app) == 1
                && CommenTag.Companion.getIsShowBannerAd(app) == 0 && !CommenTag.Companion.getWeChatKey(app).isEmpty());
        assertEquals("wx0000000000000000", CommenTag.Companion.getWeChatKey(app));
        assertEquals(1, CommenTag.Companion.getIsShowEcharge(app));
        assertEquals(0, CommenTag.Companion.getIsShowBannerAd(app));
        assertEquals(0, CommenTag.Companion.getIsShared(app));
    }

    @Test
    public void splashAdWithNoAdGoesHomeTwoSecondsAfterItsFetch() throws Exception {
        server = TestServer.startWith(config -> config.getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("status", 1));
        CommenTag.Companion.saveFirstStart(app, 1);
        CommenTag.Companion.saveCheckSex(app, 1);
        CommenTag.Companion.saveIsShowSplashAd(app, 1);
        granted();
        // The shelf is refilled; with the ad flag on, the answer does not leave the screen.
        TestServer.idleUntil(() -> CollBookHelper.getsInstance(app).findAllBooksIsCollection().size() == 3);
        // The ad is fetched at 2 s; with no ad the screen stays 2 s more, before the 5 s fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2000 ms nothing has started yet.
        assertEquals(Collections.emptyList(), started());
        // 2000 + 2100 = 4100 ms, which is past the 2 s fetch plus 2 s wait but short of the 5 s
        // fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(Arrays.asList(".MainActivity"), started());
    }

    @Test
    public void leavingTheScreenDuringTheWaitStillGoesHomeAfterTheReturn() throws Exception {
        server = TestServer.startWith(config -> config.getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("status", 1));
        CommenTag.Companion.saveFirstStart(app, 1);
        CommenTag.Companion.saveCheckSex(app, 1);
        CommenTag.Companion.saveIsShowSplashAd(app, 1);
        ActivityController<StartActivity> start = granted();
        TestServer.idleUntil(() -> CollBookHelper.getsInstance(app).findAllBooksIsCollection().size() == 3);
        // Away before the ad is fetched: nothing moves on while the screen is paused.
        start.pause();
        // 6000 ms while paused passes both the 2 s fetch and the 5 s mark, yet nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(Collections.emptyList(), started());
        start.resume();
        // After the resume, 5100 ms, just over 5 s, is enough for the screen to go home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(Arrays.asList(".MainActivity"), started());
    }

    @Test
    public void storedPushTokenIsSentAtLaunch() throws Exception {
        server = TestServer.start();
        // The token is stored before launch, so launch has it to send.
        CommenTag.Companion.saveDeviceToken(app, "launch-token");
        Robolectric.buildActivity(StartActivity.class).setup();
        // A sent tag of 1 marks that the token was sent.
        TestServer.idleUntil(() -> CommenTag.Companion.getDeviceTokenSendTag(app) == 1);
        JsonObject device = TestServer.device(server, "launch-token");
        // The server keeps the token's record with device type 1 and channel "cc27".
        assertEquals(1, device.get("deviceType").getAsInt());
        assertEquals("cc27", device.get("channel").getAsString());
        assertEquals(1, CommenTag.Companion.getDeviceTokenSendTag(app));
    }
}
