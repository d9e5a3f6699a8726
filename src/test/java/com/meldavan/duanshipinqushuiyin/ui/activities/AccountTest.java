/*
 * Drives the login, home header, settings, help, feedback, cancel-account and agreement screens
 * under Robolectric against a local server started before each test. RxJava timing goes through
 * the RxSync rule's virtual clock. Tests seed server state through TestServer and AppServer, act
 * through click, then check toasts, values stored in AppHelper config and started activities.
 * next() takes started intents off the application's queue, so each check of a started screen
 * removes it. The stored token and accountId carry the session between screens and server calls.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.account.AccountSuccessHandler;
import app.common.AppHelper;
import app.ui.callback.FeedBackCallback;
import butterknife.internal.DebouncingOnClickListener;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.NewAccount;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.AppServer;
import testutil.Activities;
import testutil.RxSync;
import testutil.TestServer;

/** The account jobs through the app's Retrofit client against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * rx.time is a virtual clock: triggerActions runs what is due now, and advanceTimeBy moves
     * time forward, so countdowns run without waiting.
     */
    @Rule public RxSync rx = new RxSync();
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        // Runs before each test, so every test starts with the server up.
        TestServer.start();
    }

    @After
    public void forget() {
        Activities.forgetAll();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent means a plain launch intent for the type with no extras.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    static void click(View view) throws Exception {
        // Butter Knife's debouncing listener turns its static enabled flag off after a click and
        // turns it back on from a posted task. Setting it to true here lets consecutive clicks go
        // through in one test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // performClick returns true only when a click listener is attached, so the assert catches
        // an unbound view.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        // Reads from the application shadow, so it sees starts from any activity, and it consumes
        // the intent it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    void assertStarted(Class<?> type) {
        Intent intent = next();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void getCodeSendsCodeAndCountsDownBackToLabel() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.mETPhone.setText("13912345678");
        click(login.mTVGetCode);
        assertEquals("获取验证码成功", toast());
        // The server recorded a six-digit code for the number, so a request actually reached it.
        assertTrue(AppServer.lastCode("13912345678").matches("\\d{6}"));
        assertFalse(login.mTVGetCode.isEnabled());
        // The first tick is due at once and shows 60s. After 45 s more the label reads 15s, and at
        // 60 s the label returns and the view is enabled again.
        rx.time.triggerActions();
        assertEquals("60s", text(login.mTVGetCode));
        rx.time.advanceTimeBy(45, TimeUnit.SECONDS);
        assertEquals("15s", text(login.mTVGetCode));
        assertFalse(login.mTVGetCode.isEnabled());
        rx.time.advanceTimeBy(15, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(login.mTVGetCode));
        assertTrue(login.mTVGetCode.isEnabled());
    }

    @Test
    public void loginStoresAccountPostsLoginAndOpensMain() throws Exception {
        // Asks the server for a code directly, so the login screen only has to submit it.
        TestServer.post("/sms/code", new JSONObject().put("mobile", "13912340000"));
        MainActivity main = open(MainActivity.class, null);
        // Keeps the old adapter so identity can show that MainActivity built a new one after
        // login.
        Object adapter = main.menuAdapter;
        LoginActivity login = open(LoginActivity.class, null);
        login.mETPhone.setText("13912340000");
        login.mETCode.setText(AppServer.lastCode("13912340000"));
        login.mCBChoose.setChecked(true);
        click(login.mBTNLogin);
        assertEquals("登录成功", toast());
        String accountId = AppHelper.getConfigString("accountId", "");
        assertTrue(accountId.startsWith("A"));
        // The server maps the stored token back to the same accountId, so the stored token is
        // live.
        JSONObject info = TestServer.post("/account/info", new JSONObject().put("token", AppHelper.getConfigString("token", "")));
        assertEquals(accountId, info.getString("result"));
        assertNotSame("MainActivity got the \"login\" event and rebuilt its grid", adapter, main.menuAdapter);
        assertTrue(login.isFinishing());
        assertStarted(MainActivity.class);
    }

    @Test
    public void loginScreenRefusesBadInputAndShowsServerError() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.mTVGetCode);
        // Checks run in order: empty phone, then a seven-digit phone. Neither request reaches the
        // server, so no code is recorded for it.
        assertEquals("请先输入手机号!!!", toast());
        login.mETPhone.setText("1391234");
        click(login.mTVGetCode);
        assertEquals("请输入正确手机号!!!", toast());
        assertTrue(login.mTVGetCode.isEnabled());
        assertNull(AppServer.lastCode("1391234"));

        // Login checks phone, then code, then the agreement box; only then does the server reject
        // the wrong code. No token is stored and nothing starts.
        login.mETPhone.setText("");
        click(login.mBTNLogin);
        assertEquals("请输入手机号!!!", toast());
        login.mETPhone.setText("13912341111");
        click(login.mBTNLogin);
        assertEquals("请输入验证码!!!", toast());
        login.mETCode.setText("123456");
        click(login.mBTNLogin);
        assertEquals("请先勾选隐私协议与用户协议", toast());
        login.mCBChoose.setChecked(true);
        click(login.mBTNLogin);
        assertEquals("验证码错误", toast());
        assertEquals("", AppHelper.getConfigString("token", ""));
        assertNull(next());
    }

    @Test
    public void homeHeaderShowsMaskedMobileAndMembership() throws Exception {
        String accountId = TestServer.login("13812345678").getString("accountId");
        MainActivity main = open(MainActivity.class, null);
        // The mobile is masked to its first three and last four digits.
        assertEquals("138****5678", text(main.mTVUser));
        assertEquals("立即开通", text(main.mTVOpen));
        assertEquals(View.GONE, main.mIVMember.getVisibility());

        JSONObject order = TestServer.post("/order/create", new JSONObject().put("accountId", accountId).put("productId", "VIP_MONTH"));
        // Paying a VIP_MONTH order and reopening MainActivity shows an expiry 30 days from now,
        // formatted yyyy-MM-dd, and stores vipOpen SUCCESS.
        AppServer.markPaid(order.getString("result"));
        main = open(MainActivity.class, null);
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        assertEquals("有效期至" + expiry, text(main.mTVVip));
        assertEquals(View.VISIBLE, main.mIVMember.getVisibility());
        assertEquals("SUCCESS", AppHelper.getConfigString("vipOpen", ""));
    }

    @Test
    public void homeHeaderRefreshesExpiredSessionAndSendsLostLoginToLogin() throws Exception {
        String accountId = TestServer.login("13812340001").getString("accountId");
        // With the session expired, the header still loads, through a refresh, and no login screen
        // starts.
        AppServer.expireSession(accountId);
        MainActivity main = open(MainActivity.class, null);
        assertEquals("138****0001", text(main.mTVUser));
        assertNull(next());

        // After a server-side logout, opening MainActivity clears the token and starts
        // LoginActivity.
        TestServer.post("/account/logout", new JSONObject().put("accountId", accountId));
        open(MainActivity.class, null);
        assertEquals("", AppHelper.getConfigString("token", ""));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void settingsOpensItsScreensAndLogoutEndsTheSession() throws Exception {
        String token = TestServer.login("13700000001").getString("token");
        SettingsActivity settings = open(SettingsActivity.class, null);
        int[] ids = {R.id.tv_privacy, R.id.tv_service, R.id.tv_help, R.id.tv_about};
        Class<?>[] screens = {PrivacyPolicyActivity.class, ServiceAgreeActivity.class, HelpActivity.class, AboutUsActivity.class};
        // Each row starts its own screen in order; next() takes each intent off the queue before
        // the following row is clicked.
        for (int i = 0; i < ids.length; i++) {
            click(settings.findViewById(ids[i]));
            assertStarted(screens[i]);
        }
        click(settings.findViewById(R.id.btn_permission));
        Intent permission = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permission.getAction());
        // The permission button opens the system app-details settings for this package.
        assertEquals("package:" + app.getPackageName(), permission.getDataString());

        click(settings.mBTNLogoff);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出登录吗?", text(dialog.findViewById(R.id.tv_msg)));
        int[] exit = {-1};
        // Confirming logoff calls System.exit. This manager allows every other permission, records
        // the exit status and throws instead, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            click(dialog.findViewById(R.id.tv_confirm));
        } finally {
            // Removed in finally, so later tests run without the trap even if the click throws.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowToast.showedToast("退出成功"));
        assertEquals(0, exit[0]);
        assertEquals("", AppHelper.getConfigString("token", ""));
        // The old token is rejected with errorCode 9991, so logoff also ended the session on the
        // server.
        assertEquals("9991", TestServer.post("/account/info", new JSONObject().put("token", token)).getString("errorCode"));

        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertEquals("短视频去水印", text(about.findViewById(R.id.tv_name)));
        assertEquals("版本 1.0.0", text(about.findViewById(R.id.tv_version)));
    }

    @Test
    public void helpTopicsOpenFeedbackWithTheirTips() throws Exception {
        HelpActivity help = open(HelpActivity.class, null);
        int[] rows = {R.id.LL_ui, R.id.LL_function, R.id.LL_content, R.id.LL_other, R.id.LL_product};
        String[] tips = {"界面问题", "功能问题", "内容问题", "其他问题", "产品建议"};
        for (int i = 0; i < rows.length; i++) {
            click(help.findViewById(rows[i]));
            Intent intent = next();
            assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tips[i], intent.getStringExtra("tip"));
            // Opening FeedBackActivity with that intent shows the same tip in mTVTip.
            assertEquals(tips[i], text(open(FeedBackActivity.class, intent).mTVTip));
        }
    }

    @Test
    public void cancelAccountConfirmedShowsDaysLeftAndSecondVisitGoesStraightThere() throws Exception {
        TestServer.login("13700000002");
        HelpActivity help = open(HelpActivity.class, null);
        click(help.LLLogoff);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming starts CancelAccountActivity with day "15", and its text shows 15天.
        click(dialog.findViewById(R.id.btn_sure));
        Intent intent = next();
        assertEquals(CancelAccountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("15", intent.getStringExtra("day"));
        assertTrue(text(open(CancelAccountActivity.class, intent).mTVDay).contains("15天"));

        // The second tap reuses the same dialog and starts the cancel screen directly with day
        // "15", without another confirm click.
        click(help.LLLogoff);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("15", next().getStringExtra("day"));
    }

    @Test
    public void feedbackRefusesShortTextThenIsStoredAndThanks() throws Exception {
        String accountId = TestServer.login("13700000003").getString("accountId");
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class).putExtra("tip", "功能问题"));
        // Submit starts disabled while the text is empty.
        assertFalse(feedback.mBTNSubmit.isEnabled());
        feedback.mETFeedback.setText("abc");
        click(feedback.mBTNSubmit);
        // Three characters are refused with a toast, and the server stores nothing.
        assertEquals("至少输入4个字符", toast());
        assertTrue(AppServer.feedbackOf(accountId).isEmpty());
        feedback.mETFeedback.setText("保存后找不到视频");
        click(feedback.mBTNSubmit);
        assertEquals(List.of("保存后找不到视频"), AppServer.feedbackOf(accountId));
        assertEquals("感谢您的反馈~", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void expiredSessionIsRefreshedAndRetriedLostLoginGoesToLogin() throws Exception {
        String accountId = TestServer.login("13700000004").getString("accountId");
        // With the session expired, submitting still stores the feedback exactly once, so the
        // refresh and the retry happen inside the call.
        AppServer.expireSession(accountId);
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class).putExtra("tip", "其他问题"));
        feedback.mETFeedback.setText("第一条反馈");
        click(feedback.mBTNSubmit);
        assertEquals(List.of("第一条反馈"), AppServer.feedbackOf(accountId));
        assertTrue(feedback.isFinishing());

        // The cancel-account flow also gets through after another expiry.
        AppServer.expireSession(accountId);
        HelpActivity help = open(HelpActivity.class, null);
        click(help.LLLogoff);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure));
        assertStarted(CancelAccountActivity.class);

        TestServer.post("/account/logout", new JSONObject().put("accountId", accountId));
        feedback = open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class).putExtra("tip", "其他问题"));
        feedback.mETFeedback.setText("第二条反馈");
        click(feedback.mBTNSubmit);
        // After logout the second text is not stored, the token is cleared and LoginActivity
        // starts.
        assertEquals(1, AppServer.feedbackOf(accountId).size());
        assertEquals("", AppHelper.getConfigString("token", ""));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void refreshFailureWithAnotherCodeOrNoneReachesTheCallback() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class).putExtra("tip", "其他问题"));
        // The handler is fed responses directly, skipping the network, to test its error branch.
        AccountSuccessHandler handler = new AccountSuccessHandler(new FeedBackCallback(feedback), feedback);
        NewAccount busy = new NewAccount();
        busy.setErrorCode("1000");
        busy.setErrorMsg("服务繁忙");
        // Error code 1000 shows the server message as a toast and starts nothing.
        handler.accept(busy);
        assertEquals("服务繁忙", toast());
        NewAccount noCode = new NewAccount();
        noCode.setErrorMsg("未知错误");
        // A response with no error code at all also toasts its message.
        handler.accept(noCode);
        assertEquals("未知错误", toast());
        assertNull(next());
    }

    @Test
    public void agreementPagesLoadAndGetTheAppName() throws Exception {
        Class<?>[] screens = {PrivacyPolicyActivity.class, ServiceAgreeActivity.class};
        String[] pages = {"privacy1.html", "network.html"};
        for (int i = 0; i < 2; i++) {
            Activity activity = open(screens[i].asSubclass(Activity.class), null);
            WebView view = activity.findViewById(R.id.webView);
            ShadowWebView web = shadowOf(view);
            assertEquals("file:///android_asset/" + pages[i], web.getLastLoadedUrl());
            // ShadowWebView does not load pages, so the page-finished callback is called by hand
            // to trigger the script call.
            web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
            assertEquals("javascript:setAppName('短视频去水印')", web.getLastEvaluatedJavascript());
            String html = new String(app.getAssets().open(pages[i]).readAllBytes(), StandardCharsets.UTF_8);
            // The asset itself defines setAppName, so the injected call has a function to reach.
            assertTrue(html.contains("function setAppName(name)"));
        }
    }
}
