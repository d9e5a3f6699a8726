/*
 * Runs the settings screen: four rows open the privacy, service, help and about pages, one button
 * opens the system details page for this app, and the log-off button asks for confirmation before
 * logging out. Logout needs a network connection; it posts the common request parameters as JSON
 * on an IO thread and handles the reply on the main thread. A successful reply whose result is
 * true removes the stored token and exits the process. A failed reply either re-posts app info, or
 * shows the server message and, for some codes, drops the token and opens login.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.ui.callback.SettingsCallback;
import app.util.ToolbarHelper;
import app.common.AppHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @description: 设置页
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Filled in by the view binding, which also sends each view's clicks to onClick.
     */
    public TextView mTVAbout;
    public TextView mTVHelp;
    public TextView mTVService;
    public TextView mTVPrivacy;
    public Button mBTNLogoff;

    /**
     * Static hook that the confirm listener uses to start logout on the given activity.
     */
    public static void callLogout(SettingsActivity activity) {
        activity.logout();
    }

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.setTitle("设置");
        helper.onBackPressed(v -> finish());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_privacy:   //隐私政策
                intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_service:   //服务与协议
                intent = new Intent(this, ServiceAgreeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_help:  //帮助
                intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about: //关于我们
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logoff:   //退出登录
                // The listeners below capture the dialog returned by show, so either button can
                // dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = View.inflate(context, R.layout.alert_dialog_delete, null);
                TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
                tvMsg.setText("确认退出登录吗?");
                Button mBtnCancel = dialogView.findViewById(R.id.btn_cancel);
                TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);

                builder.setView(dialogView);
                AlertDialog dialog = builder.show();

                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A network type of 0 counts as no connection and only shows a toast; any
                        // other value sends the logout request.
                        int networkType = AppHelper.getNetworkType(context);
                        if (networkType == 0) {
                            showToast("网络连接异常~");
                        } else {

                            callLogout(SettingsActivity.this);
                        }
                    }
                });
                break;
            case R.id.btn_permission:
                intent=new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Example: package a.b gives the Uri package:a.b, which opens this app's own
                // details page.
                Uri uri=Uri.parse("package:"+getPackageName());
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    /**
     * The network call runs on RxJava's io scheduler and both callbacks run on the Android main
     * thread, so they may show toasts and start activities.
     */
    public final void logout() {
        JSONObject object = AppHelper.buildRequestParams();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        AppHelper.getApiService().requestLogout(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutBean -> {
                            // A null reply is dropped without any message.
                            if (logoutBean != null) {
                                boolean isSuccess = logoutBean.isSuccess();
                                String returnCode = logoutBean.getReturnCode();
                                Log.e(tag, "success: " + isSuccess);
                                // On success the result flag must also be true; a false result
                                // shows nothing.
                                if (isSuccess) {
                                    boolean result = logoutBean.isResult();
                                    if (result) {
                                        showToast("退出成功");
                                        // The token is removed before System.exit, which ends the
                                        // process and does not return.
                                        AppHelper.removeConfig("token");
                                        System.exit(0);
                                        SettingsActivity.this.finish();
                                    }
                                } else {
                                    // Codes are matched with contains, so any return code holding
                                    // 9990 takes this branch, which posts app info with a
                                    // SettingsCallback bound to this activity.
                                    if (returnCode.contains("9990")) {
                                        SettingsCallback callback = new SettingsCallback(SettingsActivity.this);
                                        AppHelper.postAppInfo(context, callback);
                                    } else {
                                        // Other failures show the server's error text, and a code
                                        // containing 9991 also removes the token and opens the
                                        // login screen, leaving this one on the stack.
                                        showToast(logoutBean.getErrorMsg());
                                        if (returnCode.contains("9991")) {
                                            AppHelper.removeConfig("token");
                                            startActivity(new Intent(context, LoginActivity.class));
                                        }
                                    }
                                }
                            }

                        }, throwable -> {
                            // Any error from the request stream ends here and is shown as its
                            // message.
                            Log.e(tag, "throwable: " + throwable.getMessage());
                            showToast(throwable.getMessage());
                        }
                );
    }
}
