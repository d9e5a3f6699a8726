/*
 * Drives the app the way a device would: one scripted first launch through the consent dialog and
 * an SMS login against the stub server, then a second launch, printing each screen's visible
 * texts. launch and follow turn an intent into an activity class, build it with Robolectric and
 * let pending work settle. show then walks the view tree and, when the latest dialog belongs to
 * that activity, the dialog's tree too. Server state and Robolectric's record of started
 * activities carry over from one step to the next within the single test.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.meldavan.duanshipinqushuiyin.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import testutil.TestServer;

/**
 * The start command: plays the host's part, launching the manifest's launcher activity as the
 * system would, following the activities it starts, and printing the screen in front with its
 * visible texts. Run: mvn -o -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AppStart {

    /**
     * The sandbox's application. Its package manager gives the launch intent, and its shadow
     * records the activities the app asks to start.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // Runs before any app code, so the base-URL property is set before the app builds its API
        // service. TestServer notes that this service is cached.
        System.out.println("App server: " + TestServer.start());
        System.out.println("\n## First launch");
        show(launch());
        System.out.println("-> tap 同意");
        // Assumes the first screen has shown a dialog that holds mBTNSure. With no dialog,
        // getLatestDialog gives null and this line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.mBTNSure).performClick();
        Activity login = follow();
        show(login);
        System.out.println("-> type 13800138000, tap 获取验证码, type the code the server printed, tick the agreement, tap 登录");
        ((TextView) login.findViewById(R.id.mETPhone)).setText("13800138000");
        login.findViewById(R.id.mTVGetCode).performClick();
        // Lets the code request finish before the code is read back. Without this step, lastCode
        // could still be null.
        settle();
        ((TextView) login.findViewById(R.id.mETCode)).setText(AppServer.lastCode("13800138000"));
        ((CompoundButton) login.findViewById(R.id.mCBChoose)).setChecked(true);
        login.findViewById(R.id.mBTNLogin).performClick();
        settle();
        show(follow());
        System.out.println("\n## Later launch");
        show(launch());
        System.out.println("-> 2 s pass");
        // Advances the main looper's clock by 2 s. Delayed main-thread work that falls due in that
        // time runs before follow looks for the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(follow());
    }

    /** Lets the app's server calls answer on the main thread. */
    void settle() throws Exception {
        // Twenty rounds of idle plus a 50 ms sleep give background threads about 1 s to post their
        // results. Each posted result runs at the next idle, so a reply slower than that is
        // missed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity follow() throws Exception {
        // Takes the oldest recorded start that has not been consumed yet. If there is none, the
        // value is null and start fails on it.
        return start(shadowOf((Application) app).getNextStartedActivity());
    }

    Activity start(Intent intent) throws Exception {
        // Needs an explicit component: the class is loaded by the name in the intent and must be
        // an Activity, or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views exist before settle and show.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    void show(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog's context can wrap its activity, for example in a theme wrapper. Base contexts
        // are unwrapped until the activity, or a context that is not a wrapper, is reached.
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // Prints the dialog only when it belongs to this activity and is still showing. owner
        // equals the non-null activity only if dialog was non-null.
        if (owner == activity && dialog.isShowing()) {
            System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped. Each
        // ancestor's visibility is checked on the way down from the decor view.
        if (view.getVisibility() == View.VISIBLE) {
            // Buttons and edit fields are TextViews too, so their labels and typed input are
            // collected. Empty texts are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Depth-first, so the list follows the order of children on screen in the
                    // layout.
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
