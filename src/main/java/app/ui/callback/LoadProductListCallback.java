/*
 * Bridges an account-check result to the member centre: success asks the activity to load its
 * product list via callLoadProductList, and failure shows the message as a toast.
 */
package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;

import app.callback.AccountCallback;

public class LoadProductListCallback implements AccountCallback {
    public final MemberCenterActivity activity;

    public LoadProductListCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberCenterActivity.callLoadProductList(activity);
    }

    @Override
    public void onFailure(String msg) {
        activity.showToast(msg);
    }
}
