package testutil;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.meldavan.duanshipinqushuiyin.R;

import java.util.ArrayList;

import common.base.util.ActivityTracker;

/**
 * Robolectric keeps one RxBus for all tests of a sandbox and never destroys a test's activities, so
 * their subscribers would still receive later tests' events. Call forgetAll() in @After.
 */
public final class Activities {

    /** Taps the toolbar's text action with this label. */
    public static void clickToolbar(Activity activity, String text) {
        // A layout without R.id.toolbar gives null here, and the loop then throws a
        // NullPointerException.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Only direct children are searched, so a label nested inside a layout in the toolbar is
        // not found.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // contentEquals compares with any CharSequence, including styled text.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no toolbar button " + text);
    }

    public static void forgetAll() {
        // Loops over a copy so that removing from the tracked list cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(ActivityTracker.getInstance().activities)) {
            ActivityTracker.getInstance().removeActivity(activity);
        }
    }
}
