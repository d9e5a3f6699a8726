package app.ui.callback;

import app.callback.AccountCallback;

import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

/**
 * Account callback created by the product handler after a session renewal, reloading the products
 * on success.
 */
public class MemberRenewProductCallback implements AccountCallback {

    public final MemberRenewProductHandler owner;

    public MemberRenewProductCallback(MemberRenewProductHandler handler) {
        owner = handler;
    }

    @Override
    public void onSuccess() {
        MemberRenewActivity.reloadProducts(owner.activity);
    }

    @Override
    public void onFailure(final String message) {
        owner.activity.showToast(message);
    }

}
