/*
 * Passes an account request's outcome to the member center. On success it calls the activity's
 * static callShowVipOpenedDialog with the stored activity, and on failure it shows the message as
 * a toast.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;

public class MemberCenterCallback implements AccountCallback {
    public final MemberCenterActivity activity;

    public MemberCenterCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberCenterActivity.callShowVipOpenedDialog(this.activity);
    }

    @Override
    public void onFailure(String msg) {
        this.activity.showToast(msg);
    }

}
