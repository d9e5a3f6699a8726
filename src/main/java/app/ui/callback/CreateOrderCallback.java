/*
 * Bridges an account-check result to the member centre: success runs the activity's create-order
 * step through its static callCreateOrder, and failure shows the returned message as a toast.
 */
package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;

import app.callback.AccountCallback;

public class CreateOrderCallback implements AccountCallback {
    public final MemberCenterActivity activity;

    public CreateOrderCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberCenterActivity.callCreateOrder(activity);
    }

    @Override
    public void onFailure(String msg) {
        activity.showToast(msg);
    }
}
