/*
 * Passes an account request's outcome to the renew screen. On success it calls the activity's
 * static orderProduct with the stored activity, and on failure it shows the message as a toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

public class MemberRenewCallback implements AccountCallback {

    public final MemberRenewActivity activity;

    public MemberRenewCallback(MemberRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.orderProduct(this.activity);
    }

    @Override
    public void onFailure(String message) {
        this.activity.showToast(message);
    }
}
