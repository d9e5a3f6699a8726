/*
 * Shows that the account cancellation request was submitted and how many days remain, using the
 * string extra "day" from the intent that started the screen.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.util.ToolbarHelper;

/**
 * 注销账号：显示已提交的注销申请和剩余天数（extra "day"）
 */
public class CancelAccountActivity extends BaseActivity {

    public TextView mTVDay;

    // 注销申请成功后显示剩余天数
    public static void onCancelAccountSuccess(CancelAccountActivity activity) {
        // The value is inserted as it stands, so a missing extra shows up as the text null.
        String day = activity.getIntent().getStringExtra("day");
        activity.mTVDay.setText("您的注销申请已提交，账号将在" + day + "天后注销");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The view must be found before onCancelAccountSuccess runs, because that method writes
        // into mTVDay.
        mTVDay = findViewById(R.id.tv_day);
        onCancelAccountSuccess(this);
    }

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.setTitle("注销账号");
        helper.onBackPressed(v -> finish());
    }

    @Override
    public void onClick(View v) {

    }
}
