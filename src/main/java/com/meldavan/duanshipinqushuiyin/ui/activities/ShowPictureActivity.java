/*
 * Displays a finished image, passed by path in the inputPath extra and loaded with Glide, and
 * saves a copy to the gallery from the save button. Saving is free while the vipOpen config equals
 * SUCCESS. Otherwise it spends one of the free uses counted in MainActivity.initNum, and at zero
 * it opens the member center instead. After the user confirms, the file is copied to a new output
 * path and registered in the MediaStore images table.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.common.AppHelper;
import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.ToolbarHelper;

import java.io.File;

/**
 * @description: 显示已处理完成的图片 Activity
 */

public class ShowPictureActivity extends BaseActivity {
    public ImageView mIVContent;
    public Button mBTNSave;
    public String inputPath;

    @Override
    public void onMessageEvent(ToolbarHelper helper) {
        helper.onBackPressed(v -> finish());
        helper.setTitle("保存图片");
    }

    @Override
    public void onClick(View v) {
        // Example: without VIP and with initNum 3, the dialog opens and the count becomes 2, both
        // in memory and in storage, before any confirm.
        if (AppHelper.getConfigString("vipOpen","").equals("SUCCESS")) {
            saveImageToAlbum();
        } else {
            if (MainActivity.initNum == 0){
                startActivity(new Intent(context, MemberCenterActivity.class));
            }else {
                saveImageToAlbum();
                MainActivity.initNum--;
                AppUtils.setFreeCount(context,String.valueOf(MainActivity.initNum));//免费次数减一
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_picture;
    }

    @Override
    public void initViews() {
        // Read here, then used by initData for display and by saveImageToAlbum as the copy source.
        inputPath = getIntent().getStringExtra("inputPath");
    }

    @Override
    public void initData() {
        Glide.with(this).load(inputPath).into(mIVContent);
    }

    /**
     * 保存图片到相册
     */
    public final void saveImageToAlbum() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Output name is the path from createOutputFile plus ".jpg", e.g. "/x/123" becomes
        // "/x/123.jpg".
        String newPath = AppHelper.createOutputFile().getAbsolutePath()+ ".jpg";
        dialog.setMessage("已保存到相册中,文件路径：" + newPath);
        // The copy and the MediaStore insert run only on confirm, while the message already names
        // the path before the file exists.
        dialog.setOnConfirmClickListener(() -> {
            dialog.dismiss();
            AppHelper.copyFile(inputPath, newPath);

            ContentResolver contentResolver = getContentResolver();
            // The same columns as a saved video, registered as a JPEG in the images table.
            ContentValues values = ExtractVideoActivity.buildVideoContentValues(new File(newPath), System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        });
        dialog.show();
    }
}
