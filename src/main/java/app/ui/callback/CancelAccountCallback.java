/*
 * Passes an account request's outcome to the cancel-account screen. On success it calls the
 * activity's static onCancelAccountSuccess with the stored activity, and on failure it shows the
 * message as a toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.CancelAccountActivity;

public class CancelAccountCallback implements AccountCallback {

    public final CancelAccountActivity activity;

    public CancelAccountCallback(CancelAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        CancelAccountActivity.onCancelAccountSuccess(this.activity);
    }

    @Override
    public void onFailure(final String message) {
        this.activity.showToast(message);
    }

}
