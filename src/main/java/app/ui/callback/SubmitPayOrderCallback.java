package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;

import app.callback.AccountCallback;

/**
 * Holds text until the account check passes, then hands it to callSubmitPayOrder; on failure shows
 * the message as a toast.
 */
public class SubmitPayOrderCallback implements AccountCallback {
    public final MemberCenterActivity activity;
    public final String text;

    public SubmitPayOrderCallback(MemberCenterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onSuccess() {
        MemberCenterActivity.callSubmitPayOrder(activity, text);
    }

    @Override
    public void onFailure(String msg) {
        activity.showToast(msg);
    }
}
