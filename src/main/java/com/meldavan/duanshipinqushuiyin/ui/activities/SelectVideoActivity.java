/*
 * Lets the user pick a video from the embedded VideoPickerFragment or, when option is non-zero,
 * from the system chooser. A chooser pick is resolved to a local path and passed as videoPath to
 * the editing screen that the option selects, with this screen left open underneath. returnResult
 * is the other exit: it sends the path, date and size back to the caller and finishes. The result
 * stays RESULT_CANCELED until then.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.ui.picker.PickerHost;
import app.ui.picker.VideoPickerFragment;
import app.util.MediaUtils;
import app.util.ToolbarHelper;
import app.util.LogUtils;

/**
 * @description: 选择相册 Activity
 */
public class SelectVideoActivity extends BaseActivity implements PickerHost {
    /**
     * Chooses the editing screen for a chooser pick, and a value of 0 also hides the chooser
     * button. It is set in initViews from the launching intent.
     */
    public int option;

    /**
     * 回调给调用页
     *
     * @param videoPath 视频本地路径
     * @param datetime 拍摄时间
     * @param videoSize 视频大小
     */
    public void returnResult(String videoPath, String datetime, long videoSize) {
        // Keys are videoPath, dataTaken and videoSize, and a caller must read these exact keys;
        // setResult precedes finish so the result is delivered.
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("dataTaken", datetime);
        intent.putExtra("videoSize", videoSize);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.setTitle("选择视频");
        helper.onBackPressed(v -> finish());

        // option is 0 until initViews reads the extra, so the chooser button appears only if the
        // option is already non-zero when this runs.
        if (option!=0){
            helper.setRightText("本地选择", v -> {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
            });
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    public void initViews() {
        initImageLoader();
        // Backing out before returnResult therefore gives the caller RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        option = getIntent().getExtras().getInt("option");
    }

    @Override
    public void initData() {
        VideoPickerFragment pickerFragment = new VideoPickerFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.content, pickerFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Picks are handled only above API 19; on KitKat and older nothing happens.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                String videoPath = MediaUtils.getPath(context, uri);
                LogUtils.logInfo("path: ", videoPath, tag);
                Intent intent;
                // Example: option 6 leads to ChangeBgmActivity, while option 2 or 9 falls to
                // default and starts nothing.
                switch (option) {
                    case 0: // 视频剪辑
                        intent = new Intent(context,FreeClipActivity.class);
                        break;
                    case 1: // 去水印
                        intent = new Intent(context, EraseWaterMarkActivity.class);
                        break;
                    case 3: // 时长裁剪
                        intent = new Intent(context, VideoCutTime.class);
                        break;
                    case 4: // 添加水印
                        intent = new Intent(context, WatermarkActivity.class);
                        break;
                    case 5: // MD5转换
                        intent = new Intent(context, Md5TransActivity.class);
                        break;
                    case 6: // 更换背景音乐
                        intent = new Intent(context, ChangeBgmActivity.class);
                        break;
                    case 7: // 更换海报
                        intent = new Intent(context, ChangeCoverActivity.class);
                        break;
                    case 8: // 提取音频
                        intent = new Intent(context, ExtractMusicActivity.class);
                        break;
                    case 10: // 变速
                        intent = new Intent(context, ChangeSpeedActivity.class);
                        break;
                    case 11: // 视频倒转
                        intent = new Intent(context, UpsideDownActivity.class);
                        break;
                    default:
                        // Returning here also keeps intent definitely assigned for the shared code
                        // after the switch.
                        return;
                }
                // Every target reads the path under videoPath, and this activity is not finished,
                // so pressing back in the editor returns here.
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
            }
        }
    }
}
