package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.CancelAccountActivity;

/**
 * Account callback that finishes account cancellation on success and shows a toast with the
 * message on failure.
 */
public class CancelAccountCallback implements AccountCallback {

    public final CancelAccountActivity.Wrapper wrapper;

    public CancelAccountCallback(CancelAccountActivity.Wrapper wrapper2) {
        this.wrapper = wrapper2;
    }

    @Override
    public void onSuccess() {
        CancelAccountActivity.onCancelAccountSuccess(this.wrapper.activity);
    }

    @Override
    public void onFailure(final String message) {
        this.wrapper.activity.showToast(message);
    }

}
