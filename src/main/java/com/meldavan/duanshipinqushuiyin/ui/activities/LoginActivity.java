/*
 * Phone-and-code login screen. initData builds the agreement line with two tappable spans that
 * open the service agreement and the privacy policy. onClick handles three views. The close button
 * returns to MainActivity. The get-code view validates the phone number and starts a 61-tick
 * countdown stream. The login button checks the number, the code and the agreement checkbox, then
 * posts a JSON login request. A successful login stores the account id and token in config, posts
 * "login" on the event bus and opens MainActivity.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;

import app.ui.callback.CountdownSecondsMapper;
import app.ui.callback.SendVerifyCodeAction;
import app.ui.callback.VerifyCodeCountdownObserver;
import app.util.AppUtils;
import app.dialog.ClipTask;
import app.common.AppHelper;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    public ImageView mIVClose;
    public EditText mETPhone;
    public EditText mETCode;
    public TextView mTVGetCode;
    public Button mBTNLogin;
    public CheckBox mCBChoose;
    public TextView mTVAgreement;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        Log.d(tag, "init");
    }

    @Override
    public void initData() {
        Log.d(tag, "initView");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Offsets for this text: 登录注册代表您已 spans 0–8, 《用户协议》 spans 8–14, & spans 14–15, and 《隐私政策》
        // spans 15–21.
        builder.append("登录注册代表您已《用户协议》&《隐私政策》");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2A2A2A")), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ServiceAgreeActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2A2A2A")), 14, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 15, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTVAgreement.setText(builder);
        mTVAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the close icon: it finishes this screen, opens MainActivity and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(context, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mIVClose) {
            finish();
            startActivity(new Intent(context, MainActivity.class));
        } else if (id == R.id.mTVGetCode) {
            // This reads the number that the countdown request below will send a code to.
            String account = mETPhone.getText().toString().trim();//手机号
            // Checks run in order: empty, then format, then network. Only the first failing check
            // shows a toast.
            if (AppHelper.isEmpty(account)) {
                showToast("请先输入手机号!!!");
            } else if (!AppUtils.isValidPhone(account)) {
                showToast("请输入正确手机号!!!");
            } else {
                // A network type of 0 is treated as offline, and nothing is sent. Otherwise the
                // interval ticks on the computation scheduler and the subscriber is notified on
                // the main thread.
                if (AppHelper.getNetworkType(context) == 0) {
                    showToast("网络连接异常~");
                    return;
                }
                // one tick per second, 61 ticks for the verify code countdown
                AppHelper.onAssembleObservable(new ObservableInterval(0L, 1L, TimeUnit.SECONDS, Schedulers.computation()))
                        .take(61L)
                        .map(new CountdownSecondsMapper(this))
                        .subscribeOn(Schedulers.computation())
                        .doOnSubscribe(new SendVerifyCodeAction(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new VerifyCodeCountdownObserver(this));
            }
        } else if (id == R.id.mBTNLogin) {
            String mobile = mETPhone.getText().toString().trim();//手机号
            String verifyCode = mETCode.getText().toString().trim();//验证码
            boolean isChecked = mCBChoose.isChecked();
            // Login checks run in order: phone empty, phone format, code empty, then the checkbox.
            // The checkbox toast appears only after phone and code pass.
            if (TextUtils.isEmpty(mobile)) {
                showToast("请输入手机号!!!");
            } else if (!AppUtils.isValidPhone(mobile)) {
                showToast("请输入正确手机号!!!");
            } else if (TextUtils.isEmpty(verifyCode)) {
                showToast("请输入验证码!!!");
            } else if (isChecked) {
                if (AppHelper.getNetworkType(context) == 0) {
                    showToast("网络连接异常~");
                    return;
                }
                // The loading dialog is shown before the request and is dismissed in both the
                // success and error handlers.
                ClipTask loadingDialog = new ClipTask(context);
                loadingDialog.show("", false);
                JSONObject object = AppHelper.buildRequestParams();
                // If put fails, the exception is only printed and the request is still sent with
                // whatever fields were added.
                try {
                    object.put("mobile", mobile);
                    object.put("verifyCode", verifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
                // The request runs on the IO scheduler, and results come back on the main thread
                // so the handlers can touch views.
                AppHelper.getApiService()
                        .login(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            // A null response skips all handling, but the loading dialog below is
                            // still dismissed.
                            if (bean != null) {
                                boolean success = bean.isSuccess();
                                Log.d(tag, "login.success: " + success);
                                if (success) {
                                    // The account id and token from the result are stored in
                                    // config, where other code reads the "token" entry.
                                    String accountId = bean.getResult().getAccountId();
                                    String token = bean.getResult().getToken();
                                    Log.d(tag, "login.accountId: " + accountId);
                                    Log.d(tag, "login.token: " + (TextUtils.isEmpty(token) ? "empty" : "***"));
                                    AppHelper.putConfigString("accountId", accountId);
                                    AppHelper.putConfigString("token", token);
                                    showToast("登录成功");
                                    // RESULT_OK is posted on the event bus under "login" for other
                                    // screens to detect a completed login.
                                    RxBus.get().post("login", Activity.RESULT_OK);
                                    finish();
                                    startActivity(new Intent(context, MainActivity.class));
                                } else {
                                    // A response that arrives but reports failure shows the
                                    // server's error message and leaves the user on this screen.
                                    showToast(bean.getErrorMsg());
                                }
                            }
                            loadingDialog.dismiss();
                        }, throwable -> {
                            // A failed request only logs the message. The user sees no toast and
                            // stays on the form.
                            loadingDialog.dismiss();
                            Log.i(tag, String.valueOf(throwable.getMessage()));
                        });
            } else {
                showToast("请先勾选隐私协议与用户协议");
            }
        }
    }
}
