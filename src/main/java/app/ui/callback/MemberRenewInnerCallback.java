package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

/**
 * Account callback that refreshes the renew screen's account on success, reaching the activity
 * through the wrapper.
 */
public class MemberRenewInnerCallback implements AccountCallback {

    public final MemberRenewActivity.Wrapper wrapper;

    public MemberRenewInnerCallback(final MemberRenewActivity.Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.refreshAccount(this.wrapper.activity);
    }

    @Override
    public void onFailure(String message) {
        this.wrapper.activity.showToast(message);
    }
}
