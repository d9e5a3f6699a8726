/*
 * Passes an account request's outcome to the feedback screen. On success it runs the activity's
 * static submit with the stored activity, and on failure it shows the message as a toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.FeedBackActivity;

public class FeedBackCallback implements AccountCallback {
    public final FeedBackActivity activity;

    public FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        FeedBackActivity.submit(this.activity);
    }

    @Override
    public void onFailure(final String message) {
        this.activity.showToast(message);
    }
}
