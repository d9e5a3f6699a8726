package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.FeedBackActivity;

/**
 * Account callback that submits the feedback form once the account check succeeds.
 */
public class FeedBackCallback implements AccountCallback {
    public final FeedBackActivity.Wrapper wrapper;

    public FeedBackCallback(FeedBackActivity.Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess() {
        FeedBackActivity.submitFeedbackFrom(this.wrapper.activity);
    }

    @Override
    public void onFailure(final String message) {
        this.wrapper.activity.showToast(message);
    }
}
