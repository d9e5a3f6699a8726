/*
 * Shows the app's name and its installed version on the about screen, with a toolbar titled 关于我们
 * whose back button finishes the activity.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.util.ToolbarHelper;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvVersion = findViewById(R.id.tv_version);
        tvName.setText(getString(R.string.app_name));
        try {
            // Reads versionName from this app's own package info; if the lookup throws
            // NameNotFoundException, the stack trace is printed and the version view keeps
            // whatever text the layout gave it.
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.setTitle("关于我们");
        helper.onBackPressed(v -> finish());
    }

    @Override
    public void onClick(View v) {

    }
}
