/*
 * Screen showing the activity_test layout with five views filled in by its view binding; click
 * handling and both init hooks are empty, so it only displays the layout.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

public class TestActivity extends BaseActivity {
    public TextView mTVRecommend;
    public LinearLayout llMember;
    public TextView mTVTime;
    public TextView mTVPrice;
    public TextView mTVPreference;


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
