/*
 * Passes an account request's outcome to the settings screen. On success it calls the activity's
 * static callLogout with the stored activity, and on failure it shows the message as a toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.SettingsActivity;

public class SettingsCallback implements AccountCallback {
    public final SettingsActivity activity;

    public SettingsCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        SettingsActivity.callLogout(this.activity);
    }

    @Override
    public void onFailure(String message) {
        this.activity.showToast(message);
    }

}
