/*
 * Hosts a VideoPickerFragment and, once returnResult is called with the chosen video, hands only
 * its path back to the caller under videoPath and closes. The date and size arguments are accepted
 * but not put in the result.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.ui.picker.PickerHost;
import app.ui.picker.VideoPickerFragment;

/**
 * @description: 选择视频 Activity
 */
public class SelectVideoForMusicActivity extends BaseActivity implements PickerHost {

    /**
     * 回调给调用页
     */
    public void returnResult(String videoPath, String datetime, long videoSize) {
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        // setResult comes before finish so the OK result reaches the caller, and nothing besides
        // the path is returned.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shares the picker layout; the fragment goes into its R.id.content.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    public void initViews() {
        // Attached in initViews; the transaction runs once the layout is set.
        VideoPickerFragment pickerFragment = new VideoPickerFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.content, pickerFragment);
        transaction.commit();
    }

}
