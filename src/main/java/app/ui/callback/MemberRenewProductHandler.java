/*
 * Handles a product-list response on the renew screen. If the response succeeds and holds
 * products, it selects the first one, saves that product's discount price in config under "price"
 * and fills the member list through the activity's product adapter. Failure codes are matched by
 * substring. A code containing "9990" renews the session and reloads the products. A code
 * containing "9991" clears the saved token and opens login. Any other code is shown as a toast.
 */
package app.ui.callback;

import android.content.Intent;

import com.meldavan.duanshipinqushuiyin.entities.Product;
import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

import app.common.AppHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MemberRenewProductHandler implements Consumer<Object> {
    public final MemberRenewActivity activity;

    public MemberRenewProductHandler(MemberRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        // The cast assumes each item is a Product; anything else throws ClassCastException.
        Product product = (Product) o;
        String returnCode = product.getReturnCode();
        if (product.isSuccess()) {
            List<Product.Result> results = product.getResult();
            // An empty product list changes nothing on screen.
            if (results.size() > 0) {
                Product.Result result = results.get(0);
                this.activity.selectedProductId = result.getProductId();
                AppHelper.putConfigFloat("price", result.getDiscountPrice());
                activity.mRVMember.setAdapter(MemberRenewActivity.getProductAdapter(this.activity));
                MemberRenewActivity.getProductAdapter(this.activity).setData(results);
            }
        } else if (returnCode.contains("9990")) {
            // A code containing "9990" renews the session, then loads the products again.
            AppHelper.postAppInfo(this.activity.context, new MemberRenewProductCallback(this));
        } else if (returnCode.contains("9991")) {
            // Reached only when the code contains "9991" but not "9990", since "9990" is tested
            // first.
            activity.showToast(product.getErrorMsg());
            AppHelper.removeConfig("token");
            final Intent intent = new Intent(activity.context, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            activity.showToast(product.getErrorMsg());
        }
    }
}
