package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

/**
 * Account callback that keeps the order id so payment can continue after the session is renewed.
 */
public class MemberRenewLoginCallback implements AccountCallback {

    public final MemberRenewActivity activity;
    public final String orderId;

    public MemberRenewLoginCallback(MemberRenewActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.payOrder(this.activity, this.orderId);
    }

    @Override
    public void onFailure(final String message) {
        this.activity.showToast(message);
    }

}
