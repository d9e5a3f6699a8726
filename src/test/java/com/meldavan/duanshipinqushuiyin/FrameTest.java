/*
 * Robolectric tests of the start screen and the main screen on a 360×800 dp configuration. Each
 * test starts the stub server first and forgets tracked activities afterwards. started() pops the
 * next launch the application recorded, so each call consumes one launch and null means none is
 * left. The cases cover the first-launch agreement and exit dialogs, the two-second hand-over to
 * MainActivity, the nine tools, login gating without a token, each entry's picker request code and
 * the screen its result opens, and the login bus event.
 */
package com.meldavan.duanshipinqushuiyin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.common.AppHelper;
import com.hwangjr.rxbus.RxBus;
import com.meldavan.duanshipinqushuiyin.ui.activities.*;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import testutil.Activities;
import testutil.TestServer;

/** Start and main screen: first and later launch, MainActivity's entries and routes, the login event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FrameTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        TestServer.start();
    }

    @After
    public void forget() {
        Activities.forgetAll();
    }

    static void idle() {
        // Runs the main looper's tasks that are already due, so work posted by clicks or bus
        // events finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Class<?> started() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns the class of the launched activity, or null once the record is empty.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeOpensLogin() throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // firstLogin has not been stored yet, and its default of true makes LoadActivity show the
        // agreement dialog.
        assertTrue(load.loginDialog.isShowing());
        TextView text = load.loginDialog.findViewById(R.id.mTVDialogAgreement);
        Spanned spanned = (Spanned) text.getText();
        String s = spanned.toString();
        // Each title is six characters including its brackets, so the span search covers exactly
        // one clickable link, and clicking it starts the matching page.
        spanned.getSpans(s.indexOf("《用户协议》"), s.indexOf("《用户协议》") + 6, ClickableSpan.class)[0].onClick(text);
        assertEquals(ServiceAgreeActivity.class, started());
        spanned.getSpans(s.indexOf("《隐私政策》"), s.indexOf("《隐私政策》") + 6, ClickableSpan.class)[0].onClick(text);
        assertEquals(PrivacyPolicyActivity.class, started());

        // Agreeing closes the dialog, stores firstLogin as false and launches login.
        load.loginDialog.findViewById(R.id.mBTNSure).performClick();
        assertFalse(load.loginDialog.isShowing());
        assertFalse(AppHelper.getConfigBoolean("firstLogin", true));
        assertEquals(LoginActivity.class, started());
    }

    @Test
    public void firstLaunchCancelShowsExitDialogWhoseCancelBringsAgreementBack() throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Declining replaces the agreement dialog with the exit confirmation.
        load.loginDialog.findViewById(R.id.mTVCancel).performClick();
        assertFalse(load.loginDialog.isShowing());
        assertTrue(load.exitDialog.isShowing());
        assertEquals("确认退出当前app?", ((TextView) load.exitDialog.findViewById(R.id.mTVContent)).getText().toString());
        // Cancelling the exit brings back the agreement dialog, with firstLogin still unset and
        // nothing launched.
        load.exitDialog.findViewById(R.id.mBTNCancel).performClick();
        assertFalse(load.exitDialog.isShowing());
        assertTrue(load.loginDialog.isShowing());
        assertTrue(AppHelper.getConfigBoolean("firstLogin", true));
        assertNull(started());
    }

    @Test
    public void laterLaunchOpensMainAfterTwoSecondsWithNineToolsInFourColumns() throws Exception {
        // A stored false marks a later launch, so no agreement dialog is built.
        AppHelper.putConfigBoolean("firstLogin", false);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertNull(load.loginDialog);
        // At 1900 ms the delayed launch has not run yet; the next 100 ms reach two seconds, which
        // finishes LoadActivity and starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(load.isFinishing());
        assertEquals(MainActivity.class, started());

        // Robolectric only records the launch, so MainActivity is built here by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView tools = main.mRVTool;
        // Nine tools in four columns fill three rows, and each row's label must match menuNames at
        // the same position.
        assertEquals(4, ((GridLayoutManager) tools.getLayoutManager()).getSpanCount());
        assertEquals(9, tools.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            TextView name = tools.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_menu_name);
            assertEquals(main.menuNames[i], name.getText().toString());
        }
    }

    @Test
    public void mainWithoutTokenSendsEveryEntryToLogin() throws Exception {
        // There is no login here and so no token, so every button and each of the nine tools must
        // send the user to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (int id : new int[]{R.id.mb_clip, R.id.mb_watermark, R.id.mb_img, R.id.iv_setting}) {
            main.findViewById(id).performClick();
            idle();
            assertEquals(LoginActivity.class, started());
        }
        for (int i = 0; i < 9; i++) {
            main.mRVTool.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(LoginActivity.class, started());
        }
    }

    @Test
    public void mainWithTokenRoutesEachEntryThroughItsPickerToItsScreen() throws Exception {
        // Logging in on the stub server gives a token, so entries open their pickers instead of
        // login.
        TestServer.login("13800001234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity shadow = shadowOf(main);
        // screens and codes line up by tool position; the seventh tool has code -1 and opens
        // VideoStitchActivity directly, with no picker.
        Class<?>[] screens = {VideoCutTime.class, WatermarkActivity.class, Md5TransActivity.class,
                ChangeBgmActivity.class, ChangeCoverActivity.class, ExtractMusicActivity.class, null,
                ChangeSpeedActivity.class, UpsideDownActivity.class};
        int[] codes = {3, 4, 5, 6, 7, 8, -1, 10, 11};
        for (int i = 0; i < 9; i++) {
            main.mRVTool.findViewHolderForAdapterPosition(i).itemView.performClick();
            if (codes[i] < 0) {
                assertEquals(VideoStitchActivity.class, started());
            } else {
                pick(shadow, SelectVideoActivity.class, codes[i], "videoPath", screens[i]);
            }
        }
        Class<?>[] buttons = {FreeClipActivity.class, EraseWaterMarkActivity.class};
        int[] ids = {R.id.mb_clip, R.id.mb_watermark};
        for (int i = 0; i < 2; i++) {
            main.findViewById(ids[i]).performClick();
            idle();
            // The clip and watermark buttons use request codes 0 and 1.
            pick(shadow, SelectVideoActivity.class, i, "videoPath", buttons[i]);
        }
        main.findViewById(R.id.mb_img).performClick();
        idle();
        // The image button uses SelectPictureActivity, request code 2 and the imgPath key.
        pick(shadow, SelectPictureActivity.class, 2, "imgPath", ImgEraseActivity.class);

        // Drops earlier launches, so only this click's launches are checked.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.mb_clip).performClick();
        // A cancelled pick starts nothing further; the picker itself is the only recorded launch.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(SelectVideoActivity.class, started());
        assertNull(started());
    }

    /**
     * Takes the pending for-result launch and checks its picker class, and that both the request
     * code and the option extra equal code. It then answers RESULT_OK with a path under key and
     * checks that the next launch is screen carrying the same path.
     */
    void pick(ShadowActivity shadow, Class<?> picker, int code, String key, Class<?> screen) throws Exception {
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        assertEquals(code, request.requestCode);
        assertEquals(code, request.intent.getIntExtra("option", -1));
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(key, "/sdcard/a.mp4"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/a.mp4", next.getStringExtra(key));
    }

    @Test
    public void loginEventReachesMainUntilItIsDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Object adapter = main.menuAdapter;
        // While MainActivity is registered on the bus, a login post with RESULT_OK replaces its
        // menu adapter.
        RxBus.get().post("login", Activity.RESULT_OK);
        idle();
        assertNotSame(adapter, main.menuAdapter);
        adapter = main.menuAdapter;
        // After destroy, the same post must leave the adapter unchanged, which shows the
        // subscriber was unregistered.
        controller.pause().stop().destroy();
        RxBus.get().post("login", Activity.RESULT_OK);
        idle();
        assertSame(adapter, main.menuAdapter);
    }

    @Test
    public void launcherIntentOnActivityThatIsNotTaskRootFinishesItAndDestroysCleanly() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        // A launcher intent on an activity that is not the task root makes onCreate finish at
        // once, before the tool list is looked up; destroying it afterwards must still complete
        // without error.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().mRVTool);
        controller.destroy();
    }
}
