/*
 * Receives payment results from the WeChat Open SDK and confirms successful ones with the app's
 * server. initViews creates wxApi from the stored appId and hands it the launching intent, and
 * onNewIntent does the same for later intents, so onNewIntent relies on wxApi already being set by
 * initViews. The SDK reports back through onResp. On errCode 0, confirmPayment posts the stored
 * orderId to queryPayResult on an io thread and handles the reply on the main thread: a success
 * stores vipOpen and shows a dialog, and a failure is handled by its return code.
 */
package com.meldavan.duanshipinqushuiyin.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import app.util.LogUtils;
import app.common.AppHelper;
import app.ui.pay.listener.PayRetryListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    /**
     * Static entry point that runs confirmPayment on the given activity and adds no logic of its
     * own.
     */
    public static void confirmPaymentFor(WXPayEntryActivity activity) {
        activity.confirmPayment();
    }

    public final void confirmPayment() {
        String orderId = AppHelper.getConfigString("orderId", "");
        JSONObject json = AppHelper.buildRequestParams();
        // A JSONException is only printed, so the request is still sent afterwards.
        try {
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The call runs on an io thread but is observed on the main thread, because both branches
        // build dialogs, start activities or show toasts.
        AppHelper.getApiService().queryPayResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    boolean success = res.isSuccess();
                    Log.d(tag, "payWechat: success:" + success);
                    String returnCode = res.getReturnCode();
                    if (success) {
                        String resultCode = res.getResult().getResultCode();
                        // The server's result code is stored under vipOpen before the dialog
                        // appears, so the value is saved even if the user never taps the button.
                        AppHelper.putConfigString("vipOpen", resultCode);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View orderRetry = View.inflate(context, R.layout.pay_successfully_dialog, null);
                        TextView tvMsg = orderRetry.findViewById(R.id.tv_msg);
                        tvMsg.setText(getString(R.string.you_are_VIP_now_open_file));
                        Button btnRetry = orderRetry.findViewById(R.id.btn_back);
                        // The dialog cannot be cancelled, so the button is the only way out, and
                        // it also finishes the activity.
                        builder.setCancelable(false);
                        builder.setView(orderRetry);
                        // builder.show returns the live dialog, which the click listener needs in
                        // order to dismiss it.
                        final AlertDialog dialog = builder.show();
                        btnRetry.setOnClickListener(v -> {
                            dialog.dismiss();
                            finish();
                        });
                    } else {
                        // 9990 renews the session and retries this query; 9991 clears the stored token and
                        // sends the user to log in. Any other code shows the server's message.
                        if (returnCode.contains("9990")) {
                            AppHelper.postAppInfo(context, new PayRetryListener(this));
                        } else if (returnCode.contains("9991")) {
                            AppHelper.removeConfig("token");
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            showToast(res.getErrorMsg());
                        }
                    }
                }, throwable -> {
                    // String.valueOf turns a null message into the text "null" so the log call
                    // still gets a string.
                    Log.i(tag, String.valueOf(throwable.getMessage()));
                    showToast(throwable.getMessage());
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public void initViews() {
        String appId = AppHelper.getConfigString("appId", "");
        LogUtils.logString("appId: ", appId, tag);
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        Log.d(tag, "api: " + wxApi);
        // handleIntent dispatches the SDK payload to onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * The SDK's requests are ignored here; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        LogUtils.logInt("code: ", code, tag);
        // In the SDK, 0 is success, -1 a general error and -2 cancellation by the user. Any other
        // code leaves the activity open and shows no message.
        switch (code) {
            case 0:
                //支付成功
                showToast("支付成功");
                // After the success toast the activity stays open until the server reply's dialog
                // is closed.
                confirmPayment();
                break;
            case -1:
                showToast("支付失败");
                finish();
                break;
            case -2:
                showToast("您已取消支付");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
