/*
 * Passes an account request's outcome to the renew screen. On success it calls the activity's
 * static openPayModeDialog with the stored activity, and on failure it shows the message as a
 * toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

public class MemberRenewSecondCallback implements AccountCallback {
    public final MemberRenewActivity activity;

    public MemberRenewSecondCallback(MemberRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.openPayModeDialog(activity);
    }

    @Override
    public void onFailure(final String message) {
        activity.showToast(message);
    }

}
