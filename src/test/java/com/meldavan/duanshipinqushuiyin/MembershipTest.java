/*
 * Robolectric tests of the VIP purchase and renewal screens against the in-process stub server.
 * They cover listing products, choosing a product and a pay channel, orders that stay unpaid, the
 * WeChat pay callback for paid and cancelled payments, an empty product list, an expired session
 * and a logged-out session. Server answers come back on other threads, so tests poll with waitFor,
 * which idles the main looper between checks. Orders are marked paid directly through AppServer,
 * and orderResult reads an order's status back from the server.
 */
package com.meldavan.duanshipinqushuiyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;
import com.meldavan.duanshipinqushuiyin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.common.AppHelper;
import server.AppServer;
import testutil.TestServer;

/** Buying and renewing VIP against the stub server; payments answer unpaid unless the test marks an order paid. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * Set by login and sent with every direct server request.
     */
    private String accountId;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void login(String mobile) throws Exception {
        // TestServer.login answers with JSON that carries the accountId.
        accountId = TestServer.login(mobile).getString("accountId");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds, before failing.
        for (int i = 0; i < 500; i++) {
            // Idling first delivers callbacks posted to the main thread before each check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static boolean toastIs(String text) {
        // Only the latest toast is compared; earlier ones are not seen.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static View row(RecyclerView rv, int position) {
        // Measures and lays out the list 1080 wide and at most 1920 high, so rows exist as views
        // before one is looked up; a row beyond that height would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialogShowing(Dialog previous) throws Exception {
        // Waits for a showing dialog other than previous, so passing the old dialog skips it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String orderResult(String orderId) throws Exception {
        // Asks the server directly for the order's resultCode, such as NOTPAY or SUCCESS.
        return TestServer.post("/order/result", new JSONObject().put("accountId", accountId).put("orderId", orderId))
                .getJSONObject("result").getString("resultCode");
    }

    /** An intent as WeChat sends it to the app's WXPayEntryActivity with a pay response. */
    private static Intent weChatPayResult(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Packs a PayResp with the given error code into a bundle and sends it through the WeChat
        // SDK's MMessageActV2 to WXPayEntryActivity. Robolectric records that launch instead of
        // delivering it, and the recorded intent is what gets returned.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // WeChat adds its token under this key itself; MMessageActV2 stores it under another
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
    }

    @Test
    public void buyListsProductsAndEndsUnpaidWithAlipayAndWeChat() throws Exception {
        login("13800000001");
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // The stub server lists three products.
        waitFor(() -> activity.productAdapter.getItemCount() == 3);
        View first = row(activity.mRVMember, 0);
        assertEquals("月度会员", text(first, R.id.tv_time));
        // The first product is preselected, and its price of 19.9 is stored in config.
        assertTrue(first.isSelected());
        assertEquals(19.9f, AppHelper.getConfigFloat("price", 0f), 0f);
        // Clicking the second row selects VIP_QUARTER and stores 49.9.
        row(activity.mRVMember, 1).performClick();
        assertEquals("VIP_QUARTER", activity.productId);
        assertEquals(49.9f, AppHelper.getConfigFloat("price", 0f), 0f);

        activity.mBTNOpen.performClick();
        // The pay-mode dialog shows the chosen price and two channels; paying without touching
        // them uses Alipay.
        Dialog payModes = dialogShowing(null);
        assertEquals("49.9", text(payModes.getWindow().getDecorView(), R.id.tv_prices));
        RecyclerView modes = payModes.findViewById(R.id.rv_payments);
        assertEquals("支付宝支付", text(row(modes, 0), R.id.item_desc_text));
        assertEquals("微信支付", text(row(modes, 1), R.id.item_desc_text));
        payModes.findViewById(R.id.btn_pay).performClick();
        // The Alipay attempt ends with the failure toast. The order it created stays NOTPAY on the
        // server, and vipOpen is not SUCCESS.
        waitFor(() -> toastIs(activity.getString(R.string.alipay_faild)));
        String alipayOrder = AppHelper.getConfigString("orderId", "");
        assertEquals("NOTPAY", orderResult(alipayOrder));
        assertNotEquals("SUCCESS", AppHelper.getConfigString("vipOpen", ""));

        activity.mBTNOpen.performClick();
        // Passing the first dialog makes the wait skip it and find the new one.
        Dialog again = dialogShowing(payModes);
        RecyclerView modes2 = again.findViewById(R.id.rv_payments);
        // Choosing the WeChat radio button sets payChannel to WECHAT.
        row(modes2, 1).findViewById(R.id.paymode_radiobutton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("WECHAT", activity.payChannel);
        // the two rows' holders recycled into each other's places keep the choice
        RecyclerView.ViewHolder alipayRow = modes2.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder weChatRow = modes2.findViewHolderForAdapterPosition(1);
        modes2.getAdapter().onBindViewHolder(weChatRow, 0);
        modes2.getAdapter().onBindViewHolder(alipayRow, 1);
        assertEquals("WECHAT", activity.payChannel);
        again.findViewById(R.id.btn_pay).performClick();
        // Either toast is accepted; both come after the order and its WeChat parameters exist.
        waitFor(() -> toastIs("调起微信失败") || toastIs("正在调起请稍候..."));
        String weChatOrder = AppHelper.getConfigString("orderId", "");
        // Each pay attempt creates a new order.
        assertNotEquals(alipayOrder, weChatOrder);
        // The app id from the WeChat pay parameters is kept in config.
        assertEquals("wx0000000000000000", AppHelper.getConfigString("appId", ""));
        assertEquals("NOTPAY", orderResult(weChatOrder));
        assertNotEquals("SUCCESS", AppHelper.getConfigString("vipOpen", ""));
    }

    @Test
    public void paidOrderQueryOpensVip() throws Exception {
        login("13800000002");
        // Creates and pays the order outside the app, then stores orderId and appId the way a
        // WeChat payment would have left them.
        String orderId = TestServer.post("/order/create", new JSONObject().put("accountId", accountId)
                .put("productId", "VIP_MONTH")).getString("result");
        AppHelper.putConfigString("orderId", orderId);
        AppHelper.putConfigString("appId", "wx0000000000000000");
        AppServer.markPaid(orderId);

        // errCode 0 is WeChat's success code: the activity queries the order, finds it paid,
        // stores vipOpen as SUCCESS and shows the VIP dialog.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(0)).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Dialog dialog = dialogShowing(null);
        assertEquals("SUCCESS", AppHelper.getConfigString("vipOpen", ""));
        assertEquals(pay.getString(R.string.you_are_VIP_now_open_file), text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        // The dialog's back button finishes the pay activity.
        dialog.findViewById(R.id.btn_back).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatCancelClosesWithoutQuery() throws Exception {
        login("13800000003");
        // errCode -2 is a user cancel: the activity shows a toast and finishes without querying
        // the order, so vipOpen stays unset.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(-2)).setup().get();
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals("", AppHelper.getConfigString("vipOpen", ""));
    }

    @Test
    public void renewShowsAccountAndProductsAndEndsUnpaid() throws Exception {
        login("13800000004");
        // A paid yearly order gives the account an expiry date for the screen to show.
        String paid = TestServer.post("/order/create", new JSONObject().put("accountId", accountId)
                .put("productId", "VIP_YEAR")).getString("result");
        AppServer.markPaid(paid);
        MemberRenewActivity activity = Robolectric.buildActivity(MemberRenewActivity.class,
                new Intent().putExtra("headImg", "")).setup().get();
        waitFor(() -> activity.mTVExpire.getText().length() > 0 && activity.productAdapter.getItemCount() == 3);
        // The mobile number is masked: 13800000004 keeps its first three and last four digits,
        // giving 138****0004.
        assertEquals("138****0004", activity.mTVMember.getText().toString());
        assertTrue(activity.mTVExpire.getText().toString().startsWith("会员到期时间："));
        assertEquals("SUCCESS", AppHelper.getConfigString("vipOpen", ""));
        // Renewal also preselects the first product, at 19.9.
        assertEquals(19.9f, AppHelper.getConfigFloat("price", 0f), 0f);

        activity.mBTNRenew.performClick();
        Dialog payModes = dialogShowing(null);
        assertEquals("19.9", text(payModes.getWindow().getDecorView(), R.id.tv_price));
        payModes.findViewById(R.id.btn_pay).performClick();
        // The unpaid renewal ends with the payment-failed toast, and its order stays NOTPAY.
        waitFor(() -> toastIs(activity.getString(R.string.payment_failed)));
        assertEquals("NOTPAY", orderResult(AppHelper.getConfigString("orderId", "")));
    }

    @Test
    public void emptyProductListShowsNotice() throws Exception {
        login("13800000005");
        // Swaps AppServer's private PRODUCTS table for an empty array by reflection; finally
        // restores it so later tests see the usual list.
        Field products = AppServer.class.getDeclaredField("PRODUCTS");
        products.setAccessible(true);
        Object saved = products.get(null);
        products.set(null, new Object[0][]);
        try {
            MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
            waitFor(() -> toastIs("暂无产品信息"));
            // With no products, the list gets no adapter at all.
            assertEquals(null, activity.mRVMember.getAdapter());
        } finally {
            products.set(null, saved);
        }
    }

    @Test
    public void expiredSessionRetriesEachRequestOnce() throws Exception {
        login("13800000006");
        AppServer.markPaid(TestServer.post("/order/create", new JSONObject().put("accountId", accountId)
                .put("productId", "VIP_MONTH")).getString("result"));
        // The session is expired before the screen loads, so its first request meets an expired
        // session.
        AppServer.expireSession(accountId);
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        waitFor(() -> center.productAdapter.getItemCount() > 0);
        // Waits for late answers, then checks that the list still holds exactly three products.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, center.productAdapter.getItemCount());

        // The session is expired again, so the renewal screen's requests meet the same case.
        AppServer.expireSession(accountId);
        MemberRenewActivity renew = Robolectric.buildActivity(MemberRenewActivity.class,
                new Intent().putExtra("headImg", "")).setup().get();
        waitFor(() -> renew.productAdapter.getItemCount() == 3 && renew.mTVMember.getText().length() > 0);
    }

    @Test
    public void loggedOutSessionOpensLogin() throws Exception {
        login("13800000007");
        // Logging out on the server ends the session, so the center's request leads to
        // LoginActivity and the stored token is cleared.
        TestServer.post("/account/logout", new JSONObject().put("accountId", accountId));
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppHelper.getConfigString("token", ""));
    }
}
