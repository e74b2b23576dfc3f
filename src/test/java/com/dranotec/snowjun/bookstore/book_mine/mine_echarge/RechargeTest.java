/*
 * Drives the recharge flow in Robolectric. Each test logs a fresh account in against a StubServer
 * started in setUp, opens the recharge screen from the Mine tab, picks a tile and a payment type,
 * and submits. It then checks the result screen, the server balance, the locally stored order data
 * and the partner reports. The WeChat path is finished by building WXPayEntryActivity directly and
 * handing it a PayResp, and where a paid outcome is wanted the test marks the order paid on the
 * server first. tearDown stops the server and resets again, so the next test starts from the same
 * reset state.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_echarge;

import com.dranotec.snowjun.bookstore.FreshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_base.BookService;
import com.dranotec.snowjun.bookstore.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import stubserver.TestAccount;
import stubserver.TestServer;

/** Recharge with Alipay or WeChat Pay, the WeChat Pay callback and result screen, and the balance and VIP sync. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;
    /**
     * Id of the account logged in by setUp; serverBalance puts it in the balance request body.
     */
    private int uid;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The reset runs first so the server start and the login below begin from a reset state.
        FreshInstall.reset();
        server = TestServer.start();
        uid = TestAccount.logIn(app, server, "13300000008").getId();
        // Stores 1 as the show-recharge flag before any screen is built, since openRecharge clicks
        // the recharge entry on the Mine tab.
        CommenTag.Companion.saveIsShowEcharge(app, 1);
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop(server);
        FreshInstall.reset();
    }

    /**
     * Clicks the recharge entry and builds the activity from the intent MainActivity started, so
     * the screen receives the same extras the app passes.
     */
    private BookMineEchargeActivity openRecharge() {
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_echarge).performClick();
        return Robolectric.buildActivity(BookMineEchargeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Queries the balance through the app's own BookService and returns the first element of
     * TestServer.call's result, raw JSON text that the tests match by prefix.
     */
    private String serverBalance() throws Exception {
        return TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .userBalance("{\"id\":" + uid + "}"))[0];
    }

    /**
     * Checks the intent's target first, so a wrong destination fails with a clear class-name
     * mismatch before the screen is built.
     */
    private static EchargeResultActivity result(Intent intent) {
        assertEquals(EchargeResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EchargeResultActivity.class, intent).setup().get();
    }

    @Test
    public void alipayOrderAnsweredUnpaidShowsTheFailureAndAddsNoCoinsAndReportsToThePartner() throws Exception {
        // The reader leaves book 2 (old id 5002, partner source 2) as the reading book.
        CommenTag.Companion.saveReadingBook(app, "2", 5002, 2);
        BookMineEchargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.activity_book_mine_recharge_type_one).performClick();
        recharge.findViewById(R.id.activity_book_mine_recharge_type_alipay).performClick();
        recharge.findViewById(R.id.activity_book_mine_recharge_submit).performClick();
        // The screen finishes once the order step is over; the result screen it started is read
        // next.
        TestServer.idleUntil(recharge::isFinishing);

        EchargeResultActivity failed = result(shadowOf(recharge).getNextStartedActivity());
        assertEquals(failed.getString(R.string.recharge_result_error_tip),
                ((TextView) failed.findViewById(R.id.activity_echarge_result_tip)).getText().toString());
        // The balance is compared as raw JSON text, so the object must begin with a money value of
        // 0.
        assertTrue(serverBalance().startsWith("{\"money\":0,"));
        // The main screen loaded the partner tags: the try reaches source 2's report URL.
        TestServer.idleUntil(() -> !TestServer.records(server, "/api/report/index").isEmpty());
        // The report carries the reading book's old id 5002 and channel 7002 from the stored tag
        // for source 2; payStatus is 0 for the unpaid order and payType is 2 on this Alipay path.
        JsonObject report = TestServer.records(server, "/api/report/index").get(0);
        assertEquals(1, report.get("type").getAsInt());
        assertEquals("5002", report.get("bookId").getAsString());
        assertEquals("7002", report.get("channelId").getAsString());
        assertEquals(0, report.get("payStatus").getAsInt());
        assertEquals(2, report.get("payType").getAsInt());

        // The retry button on the failure screen starts recharge again and closes the result
        // screen.
        failed.findViewById(R.id.activity_echarge_result_error_submit).performClick();
        assertEquals(BookMineEchargeActivity.class.getName(),
                shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void weChatOrderMarkedPaidAddsItsCoinsAndTheBalanceIsSynced() throws Exception {
        // This tab is kept open through the whole test, so the last assertion can check that an
        // already-open tab picks up the synced balance.
        MainActivity main = TestAccount.openMineTab();
        BookMineEchargeActivity recharge = openRecharge();
        // Default: WeChat Pay, 50 yuan. The WeChat key is fetched first.
        TestServer.idleUntil(() -> !CommenTag.Companion.getWeChatKey(app).isEmpty());
        recharge.findViewById(R.id.activity_book_mine_recharge_submit).performClick();
        TestServer.idleUntil(recharge::isFinishing);
        // Submitting stored the order number and amount locally; 50 yuan is stored as 5000.
        String orderSn = CommenTag.Companion.getPayId(app);
        assertEquals(5000, CommenTag.Companion.getPayNum(app));

        // WeChat answers through its callback screen: first a cancel, then (the test marks it paid) success.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel code leads to the failure screen with its retry button visible, and the balance
        // stays at 0.
        entry.onResp(cancel);
        EchargeResultActivity failed = result(shadowOf(entry).getNextStartedActivity());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.activity_echarge_result_error_submit).getVisibility());
        assertTrue(serverBalance().startsWith("{\"money\":0,"));

        // The order is paid on the server before the second callback screen is built.
        TestAccount.markOrderPaid(server, orderSn);
        WXPayEntryActivity again = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A new PayResp has errCode 0 (ERR_OK), and with the order paid the result screen shows
        // the success tip.
        again.onResp(new PayResp());
        EchargeResultActivity paid = result(shadowOf(again).getNextStartedActivity());
        assertEquals(paid.getString(R.string.recharge_result_succeed_tip),
                ((TextView) paid.findViewById(R.id.activity_echarge_result_tip)).getText().toString());
        // The stored user data updates in the background, so the test waits for the money value to
        // read 5000.
        TestServer.idleUntil(() -> "5000".equals(CommenTag.Companion.getUserData(app).getMoney()));
        assertEquals("5000", CommenTag.Companion.getUserData(app).getMoney());

        // The Mine tab that was open all along shows the synced balance.
        assertEquals("5000", ((TextView) main.findViewById(R.id.fragment_book_mine_balance)).getText().toString());
    }

    @Test
    public void sixthTilePaidWithWeChatAfterTheKeyFetchFailedPlacesItsOrder() throws Exception {
        MainActivity main = TestAccount.openMineTab();
        main.findViewById(R.id.fragment_book_mine_echarge).performClick();
        // The intent is taken before the screen is built, so the server address can be changed
        // between the click and the screen's creation.
        Intent open = shadowOf(main).getNextStartedActivity();
        // The server is out of reach while the screen fetches the WeChat key, and back for the order.
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
        BookMineEchargeActivity recharge = Robolectric.buildActivity(BookMineEchargeActivity.class, open).setup().get();
        // A log entry under the activity's tag is the sign that the failed fetch has been handled;
        // only then is the real address put back.
        TestServer.idleUntil(() -> !ShadowLog.getLogsForTag("BookMineEchargeActivity").isEmpty());
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());

        // Tile six with the default payment type still places an order, and its amount is stored
        // as 50000.
        recharge.findViewById(R.id.activity_book_mine_recharge_type_six).performClick();
        recharge.findViewById(R.id.activity_book_mine_recharge_submit).performClick();
        TestServer.idleUntil(recharge::isFinishing);
        assertTrue(recharge.isFinishing());
        assertEquals(50000, CommenTag.Companion.getPayNum(app));
    }

    @Test
    public void paidVipOrderShowsTheVipRowOnTheMineTab() throws Exception {
        BookMineEchargeActivity recharge = openRecharge();
        TestServer.idleUntil(() -> !CommenTag.Companion.getWeChatKey(app).isEmpty());
        // Tile five is the VIP purchase; once it is paid, the sync sets isvip to 1.
        recharge.findViewById(R.id.activity_book_mine_recharge_type_five).performClick();
        recharge.findViewById(R.id.activity_book_mine_recharge_submit).performClick();
        TestServer.idleUntil(recharge::isFinishing);
        TestAccount.markOrderPaid(server, CommenTag.Companion.getPayId(app));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(new PayResp());
        result(shadowOf(entry).getNextStartedActivity());
        TestServer.idleUntil(() -> CommenTag.Companion.getUserData(app).getIsvip() == 1);

        // A newly opened Mine tab shows the VIP row, and the balance stays at 0 because this order
        // added no coins.
        MainActivity main = TestAccount.openMineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_book_mine_level_group).getVisibility());
        assertEquals("0", ((TextView) main.findViewById(R.id.fragment_book_mine_balance)).getText().toString());
    }
}
