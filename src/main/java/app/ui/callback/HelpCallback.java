/*
 * Passes an account request's outcome to the help screen. On success it calls the activity's
 * requestCancelAccount, and on failure it shows the message as a toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.HelpActivity;

public class HelpCallback implements AccountCallback {

    public final HelpActivity activity;

    public HelpCallback(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.requestCancelAccount();
    }

    @Override
    public void onFailure(String message) {
        this.activity.showToast(message);
    }
}
