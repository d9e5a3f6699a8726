/*
 * Collects feedback text and enables the submit button only while the trimmed text is not empty. A
 * submission then needs at least 4 characters and a network type other than 0. The text goes to
 * the API's feedback call as JSON with "content" and type "CONTENT" added to the common request
 * fields, and a loading dialog stays open until a reply or error arrives. A successful result
 * closes the screen with thanks. Error codes containing "9990" re-post app info, and ones
 * containing "9991" clear the token and open login. Any other error shows the server's message.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.entities.FeedBackBean;

import app.dialog.ClipTask;
import app.ui.callback.FeedBackCallback;
import app.util.ToolbarHelper;

import app.common.AppHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    public Button mBTNSubmit;
    public EditText mETFeedback;
    public TextView mTVTip;

    // Lets code outside this class trigger a submission.
    public static void submit(FeedBackActivity activity) {
        activity.submitFeedback();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onMessageEvent(ToolbarHelper  toolbarHelper) {
        toolbarHelper.setTitle("帮助与反馈");
        toolbarHelper.onBackPressed(view -> finish());
    }

    @Override
    public void onClick(View v) {
        // The only bound click source is the submit button, so any click submits.
        submitFeedback();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListener() {
        mETFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means whitespace-only input counts as empty and disables the button.
                String feedback = s.toString().trim();
                if (AppHelper.isEmpty(feedback)) {
                    mBTNSubmit.setBackgroundResource(R.drawable.bg_clickfalse);
                    mBTNSubmit.setEnabled(false);
                }else {
                    // Returning early leaves the button as the previous keystroke set it, so going
                    // past 400 characters shows the toast but keeps the button enabled.
                    if(feedback.length() >400){
                        showToast("输入不能超过400字");
                        return;
                    }
                    mBTNSubmit.setBackgroundResource(R.drawable.bg_clicktrue);
                    mBTNSubmit.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // The launching intent must carry extras, since the bundle is used without a check; a
        // missing "tip" key just sets null text.
        Bundle bundle = getIntent().getExtras();
        String tip = bundle.getString("tip");
        mTVTip.setText(tip);

        // Sets the same starting state the text watcher keeps later, so an empty field opens with
        // the button disabled.
        String feedback =  mETFeedback.getText().toString().trim();
        if (AppHelper.isEmpty(feedback)) {
            mBTNSubmit.setBackgroundResource(R.drawable.bg_clickfalse);
            mBTNSubmit.setEnabled(false);
        }else {
            mBTNSubmit.setBackgroundResource(R.drawable.bg_clicktrue);
            mBTNSubmit.setEnabled(true);
        }

    }

    public final void submitFeedback(){
        String feedback =  mETFeedback.getText().toString().trim();
        if (AppHelper.isEmpty(feedback) || feedback.equals("")) {
            showToast("不能为空");
            return;
        }else {
            // The length is taken after trimming: "abc" is rejected, "abcd" passes, and "  ab "
            // trims to "ab" and is rejected.
            if(feedback.length() <4){
                showToast("至少输入4个字符");
                return;
            }
        }

        int networkType = AppHelper.getNetworkType(context);
        // A network type of 0 is treated as no connection, and nothing is sent.
        if (networkType ==0) {
            showToast("网络连接异常~");
            return;
        }
        final ClipTask loadingDialog = new ClipTask(context);
        loadingDialog.showLoading("", false);

        // The shared request fields come first, then content and type are added; a JSONException
        // is only printed, and the body is sent anyway.
        JSONObject json = AppHelper.buildRequestParams();
        try {
            json.put("content", feedback);
            json.put("type", "CONTENT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // can update views and show toasts.
        AppHelper.getApiService().feedback(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeedBackBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FeedBackBean feedbackBean) {
                Log.i(tag, "success: " + feedbackBean.isSuccess());
                String errorCode = feedbackBean.getErrorCode();
                if(feedbackBean.isSuccess()){
                    // If success is true but result is false, no message appears and the screen
                    // stays open; only the dialog is dismissed.
                    if(feedbackBean.isResult()){
                        finish();
                        showToast("感谢您的反馈~");
                    }
                }else {
                    // Codes are matched by substring, so any code containing "9990" takes this
                    // branch.
                    if(errorCode.contains("9990") ){
                        AppHelper.postAppInfo(context, new FeedBackCallback(FeedBackActivity.this));
                    }else if(errorCode.contains("9991")){
                        // Drop the stored token and send the user to the login screen.
                        showToast(feedbackBean.getErrorMsg());
                        AppHelper.removeConfig("token");
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        showToast(feedbackBean.getErrorMsg());
                    }
                }
                // Runs after every branch, including the one that already called finish.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(tag, "success: " + e.getMessage() );
                // The dialog closes before the error text is shown, so a failed request never
                // leaves it open.
                loadingDialog.dismiss();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
