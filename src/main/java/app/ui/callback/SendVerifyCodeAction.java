/*
 * Asks the server to send a login verification code to the phone number typed on the login form.
 * The number is posted as JSON through the API service on an IO thread. The reply is handed to
 * LoginCodeResponseHandler or LoginCodeErrorHandler on the main thread.
 */
package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.common.AppHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVerifyCodeAction implements Consumer<Disposable> {
    public final LoginActivity activity;

    public SendVerifyCodeAction(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Disposable d) {
        String phone = activity.mETPhone.getText().toString().trim();
        JSONObject params = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // put before it.
        try {
            params.put("appName", "YOUR_APP_NAME");
            params.put("mobile", phone);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString());
        AppHelper.getApiService()
                .requestVerifyCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginCodeResponseHandler(activity), new LoginCodeErrorHandler(activity));
        // The get-code button is disabled right away, before any reply arrives;
        // VerifyCodeCountdownObserver enables it again when the countdown completes.
        activity.mTVGetCode.setEnabled(false);
    }
}
