package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

/**
 * Account callback that opens the pay-mode dialog once the account check succeeds.
 */
public class MemberRenewSecondCallback implements AccountCallback {
    public final MemberRenewActivity.SecondWrapper wrapper;

    public MemberRenewSecondCallback(MemberRenewActivity.SecondWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.openPayModeDialog(wrapper.activity);
    }

    @Override
    public void onFailure(final String message) {
        wrapper.activity.showToast(message);
    }

}
