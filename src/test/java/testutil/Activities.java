package testutil;

import android.app.Activity;

import java.util.ArrayList;

import common.base.util.CropRectUtils;

/**
 * Robolectric keeps one RxBus for all tests of a sandbox and never destroys a test's activities, so
 * their subscribers would still receive later tests' events. Call forgetAll() in @After.
 */
public final class Activities {

    public static void forgetAll() {
        for (Activity activity : new ArrayList<>(CropRectUtils.getInstance().activities)) {
            CropRectUtils.getInstance().removeActivity(activity);
        }
    }
}
