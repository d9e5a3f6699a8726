/*
 * Bridges an account-check result to the member centre: success opens the pay-mode dialog through
 * callShowPayModeDialog, and failure shows the returned message as a toast.
 */
package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;

import app.callback.AccountCallback;

public class OpenPayModeCallback implements AccountCallback {
    public final MemberCenterActivity activity;

    public OpenPayModeCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberCenterActivity.callShowPayModeDialog(activity);
    }

    @Override
    public void onFailure(String msg) {
        activity.showToast(msg);
    }
}
