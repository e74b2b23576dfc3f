/*
 * Covers two Mine-tab entries against a stub server started per test: the feedback screen and the
 * customer service page. Submitting feedback with empty content must keep the screen open. Content
 * plus contact must finish it and leave exactly one record at the feedback path, carrying the
 * content, the contact and the logged-in user's id. A guest opening customer service can reach the
 * main screen through the title bar's home icon, which also finishes the service page.
 */
package com.dranotec.snowjun.bookstore.book_mine;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** Sending feedback and the customer service page, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndServiceTest {

    /**
     * Path under which the stub server records feedback requests; TestServer.records filters by
     * it.
     */
    private static final String FEEDBACK = "/index/feedback/saveopinioninfo";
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
    public void feedbackIsSentWithContactAndEmptyContentSendsNothing() throws Exception {
        int id = TestAccount.logIn(app, server, "13400000007").getId();
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_report).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        report.findViewById(R.id.ac_report_submit).performClick();
        // Idles the main looper so any posted finish would already have happened before asserting
        // the screen is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isFinishing());

        ((EditText) report.findViewById(R.id.ac_report_edit_one)).setText("翻页有时会卡住");
        ((EditText) report.findViewById(R.id.ac_report_edit_two)).setText("qq 12345");
        report.findViewById(R.id.ac_report_submit).performClick();
        // Submitting is asynchronous; the screen finishes only after the server answers.
        TestServer.idleUntil(report::isFinishing);

        assertTrue(report.isFinishing());
        List<JsonObject> sent = TestServer.records(server, FEEDBACK);
        // Exactly one record also proves the earlier empty submit sent nothing.
        assertEquals(1, sent.size());
        assertEquals("翻页有时会卡住", sent.get(0).get("content").getAsString());
        assertEquals("qq 12345", sent.get(0).get("contact").getAsString());
        // uid must match the id that logIn returned.
        assertEquals(id, sent.get(0).get("uid").getAsInt());
    }

    @Test
    public void guestOpensCustomerServiceAndGoesHome() {
        // No logIn here, so the Mine tab opens as a guest.
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_customer).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), started.getComponent().getClassName());
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, started).setup().get();

        ((CommenTitleView) service.findViewById(R.id.activity_customer_title)).rightHome.performClick();
        // rightHome both starts MainActivity and finishes the service screen.
        assertEquals(MainActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        assertTrue(service.isFinishing());
    }
}
