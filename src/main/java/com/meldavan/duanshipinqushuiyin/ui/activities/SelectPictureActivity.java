/*
 * Lets the user pick an image from the embedded ImagePickerFragment or from the system chooser
 * behind the toolbar's right-hand text. For a chooser pick, option 2 opens ImgEraseActivity with
 * the path, while options 4 and 14 return the path and size to the caller and close. Until
 * returnResult runs, the result stays RESULT_CANCELED.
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

import app.ui.picker.ImagePickerFragment;
import app.ui.picker.PickerHost;
import app.util.MediaUtils;
import app.util.ToolbarHelper;

import java.io.File;

/**
 * @description: 选择相册 Activity
 */
public class SelectPictureActivity extends BaseActivity implements PickerHost {
    /**
     * Mode set by the launching screen, read once in initViews and switched on when a chooser pick
     * comes back.
     */
    public int option;

    /**
     * 回调给调用页
     *
     * @param imgPath  图片本地路径
     * @param dateTime 拍摄时间
     * @param absSize  图片大小
     */
    public void returnResult(String imgPath, String dateTime, long absSize) {
        // Keys are imgPath, dateTaken and imageSize, and the caller must read these exact keys;
        // setResult comes before finish so the result is delivered.
        Intent intent = new Intent();
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("dateTaken", dateTime);
        intent.putExtra("imageSize", absSize);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.setTitle("选择图片");
        helper.onBackPressed(v -> finish());
        helper.setRightText("本地选择", v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
        });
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
        setResult(RESULT_CANCELED);
        option = getIntent().getExtras().getInt("option");
    }

    @Override
    public void initData() {
        ImagePickerFragment pickerFragment = new ImagePickerFragment();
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
            // Picks are handled only above API 19; on KitKat and older the chosen image is
            // ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Resolves the content Uri to a local file path, which is needed both to open the
                // file and to measure it.
                String imgPath = MediaUtils.getPath(context, uri);
                // Any option besides 2, 4 or 14 leaves this screen open with nothing done.
                switch (option) {
                    case 2: // 擦除
                        Intent intent = new Intent(context, ImgEraseActivity.class);
                        intent.putExtra("imgPath", imgPath);
                        startActivity(intent);
                        break;
                    case 4: // 贴水印、贴纸
                    case 14: // 更换海报
                        // Options 4 and 14 hand the path back to the screen waiting for it.
                        returnResult(imgPath, null, new File(imgPath).length());
                        break;
                }

            }
        }
    }
}
