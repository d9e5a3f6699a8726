package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.HelpActivity;

/**
 * Account callback that proceeds with account cancellation once the check succeeds.
 */
public class HelpCallback implements AccountCallback {

    public final HelpActivity.Wrapper wrapper;

    public HelpCallback(HelpActivity.Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess() {
        HelpActivity.doCancelAccount(this.wrapper.activity);
    }

    @Override
    public void onFailure(String message) {
        this.wrapper.activity.showToast(message);
    }
}
