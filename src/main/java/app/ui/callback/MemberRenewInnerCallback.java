/*
 * Holds the renew screen and hands it to the static refreshAccount when the account call succeeds.
 * A failure message is shown as a toast on the same activity.
 */
package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

/**
 * Account callback that refreshes the renew screen's account on success.
 */
public class MemberRenewInnerCallback implements AccountCallback {

    public final MemberRenewActivity activity;

    public MemberRenewInnerCallback(final MemberRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.refreshAccount(this.activity);
    }

    @Override
    public void onFailure(String message) {
        this.activity.showToast(message);
    }
}
