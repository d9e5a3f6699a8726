package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.ui.picker.VideoPickerFragment;

/**
 * @description: 选择视频 Activity
 */
public class SelectVideoForMusicActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns 0, meaning no layout of its own; the fragment goes into the window's
     * android.R.id.content.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        // Attached in initViews because this page has no initData work and no layout.
        VideoPickerFragment pickerFragment = new VideoPickerFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.a(android.R.id.content, pickerFragment);
        transaction.a();
    }

}
