/*
 * Splash screen that decides at start-up between the agreement flow and the normal launch, using
 * the persisted "firstLogin" flag. On a first launch, initViews shows a non-cancelable agreement
 * dialog. Accepting it clears the flag and opens LoginActivity. Declining it opens an
 * exit-confirmation dialog, which can either kill the process or reopen the agreement dialog. Each
 * onResume reads the flag again. Once the flag is false, the screen shows a loading animation and
 * forwards to MainActivity after a delay.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.common.AppHelper;
import app.ui.callback.LoadAgreementLinkSpan;
import app.ui.callback.LoadAgreementSpan;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

public class LoadActivity extends BaseActivity {
    public ImageView mIVLoading;

    public boolean isFirstLogin;
    public AlertDialog loginDialog;
    public AlertDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_load;
    }

    @Override
    public void initViews() {
        // The default of true means a fresh install with no stored value takes the
        // agreement-dialog path.
        isFirstLogin = AppHelper.getConfigBoolean("firstLogin", true);
        Log.d(tag, "init.isLogin: " + isFirstLogin);
        if (isFirstLogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogView = View.inflate(context, R.layout.dialog_login, null);
            SpannableStringBuilder builderSpan = new SpannableStringBuilder();
            builderSpan.append("亲爱的用户：\n" +
                    "     您好，在您使用本应用前，请您认真阅读并了解《用户协议》和《隐私政策》。点击“同意”即表示已阅读并同意全部条款。\n" +
                    "读取存储权限：导入设备视频，用于去水印功能。\n" +
                    "写入存储权限：导出处理后的视频图片");
            LoadAgreementSpan agreementSpan = new LoadAgreementSpan(this);
            // The offsets match the text. Six characters plus a newline, five spaces and the
            // preamble put 《 at index 33. So 33–39 covers 《用户协议》, and 40–46 covers 《隐私政策》 after
            // the single 和 at 39.
            builderSpan.setSpan(agreementSpan, 33, 39, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            LoadAgreementLinkSpan privacySpan = new LoadAgreementLinkSpan(this);
            builderSpan.setSpan(privacySpan, 40, 46, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView mTVAgreement = dialogView.findViewById(R.id.mTVDialogAgreement);
            mTVAgreement.setText(builderSpan);
            // LinkMovementMethod is what makes the spans react to taps inside the TextView.
            mTVAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            Button mBTNSure = dialogView.findViewById(R.id.mBTNSure);
            TextView mTVCancel = dialogView.findViewById(R.id.mTVCancel);
            // Because the dialog is non-cancelable, only its two buttons can close it.
            builder.setCancelable(false);
            builder.setView(dialogView);
            loginDialog = builder.show();
            // The flag is cleared before LoginActivity starts. Any later onResume of this screen
            // therefore takes the loading path instead of showing the dialog again.
            mBTNSure.setOnClickListener(v -> {
                loginDialog.dismiss();
                AppHelper.putConfigBoolean("firstLogin", false);
                startActivity(new Intent(context, LoginActivity.class));
            });
            // Declining does not leave directly. It swaps the agreement dialog for the exit
            // confirmation.
            mTVCancel.setOnClickListener(v -> {
                loginDialog.dismiss();
                showExitDialog();
            });
            Log.d(tag, "showDialog");
        } else {
            // On a non-first launch the stored "token" entry is overwritten with an empty string
            // before anything else runs.
            AppHelper.putConfigString("token", "");
        }
    }

    @Override
    public void initData() {
        Log.d(tag, "initView.isLogin: " + isFirstLogin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and never reaches the default handler, so back
        // never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginDialog != null && loginDialog.isShowing()) {
                exitDialog.dismiss();
                loginDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.dialog_exit_app, null);
        TextView mTVContent = dialogView.findViewById(R.id.mTVContent);
        mTVContent.setText("确认退出当前app?");
        TextView mTVSure = dialogView.findViewById(R.id.mTVSure);
        Button mBTNCancel = dialogView.findViewById(R.id.mBTNCancel);
        builder.setCancelable(false);
        builder.setView(dialogView);
        exitDialog = builder.show();
        mTVSure.setOnClickListener(v -> {
            exitDialog.dismiss();
            // System.exit(0) ends the whole process rather than only finishing this activity.
            System.exit(0);
        });
        mBTNCancel.setOnClickListener(v -> {
            exitDialog.dismiss();
            // Cancelling the exit returns the user to the still-pending agreement dialog.
            loginDialog.show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read again on every resume. This lets the flag change made in the agreement
        // dialog take effect when the user comes back to this screen.
        isFirstLogin = AppHelper.getConfigBoolean("firstLogin", true);
        if (!isFirstLogin) {
            Glide.with(context)
                    .load(R.mipmap.ic_loading)
                    .into(mIVLoading);
            // After 2000 ms the screen finishes itself and starts MainActivity. The Runnable is
            // posted on the image view, so it runs on the main thread.
            mIVLoading.postDelayed(() -> {
                this.finish();
                startActivity(new Intent(context, MainActivity.class));
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {

    }


}
