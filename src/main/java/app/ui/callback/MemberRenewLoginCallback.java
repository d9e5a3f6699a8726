package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

/**
 * Account callback that keeps the product id so payment can continue after login.
 */
public class MemberRenewLoginCallback implements AccountCallback {

    public final MemberRenewActivity activity;
    public final String productId;

    public MemberRenewLoginCallback(MemberRenewActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.payOrder(this.activity, this.productId);
    }

    @Override
    public void onFailure(final String message) {
        this.activity.showToast(message);
    }

}
