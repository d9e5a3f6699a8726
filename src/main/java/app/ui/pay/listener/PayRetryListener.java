package app.ui.pay.listener;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.wxapi.WXPayEntryActivity;

/**
 * Account callback that queries the WeChat payment result again once the session is renewed.
 */
public class PayRetryListener implements AccountCallback {
    public final WXPayEntryActivity activity;

    public PayRetryListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Runs the payment query again for the same activity once the account callback succeeds.
        WXPayEntryActivity.confirmPaymentFor(activity);
    }

    @Override
    public void onFailure(String msg) {
        // On failure the message is only shown; no further query is made.
        activity.showToast(msg);
    }
}
