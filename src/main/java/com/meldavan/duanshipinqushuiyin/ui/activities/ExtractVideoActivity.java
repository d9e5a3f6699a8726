/*
 * Plays the video named by the "videoPath" extra on a loop and, when the save button is clicked,
 * offers to copy it into a new ".mp4" output file. Once confirmed, the copy is registered with the
 * media store so that the gallery lists it. If the "vipOpen" config is not "SUCCESS", each click
 * spends one use from the free-use counter shared with MainActivity. When that counter is 0, the
 * member center opens instead.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.ToolbarHelper;
import app.common.AppHelper;

import java.io.File;

public class ExtractVideoActivity extends BaseActivity {
    /**
     * Set from the intent in initViews and read by both initData and the copy in saveVideoToAlbum.
     */
    public String videoPath;

    public RelativeLayout mRlVideo;

    public VideoView videoView;

    public Button mBTNSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_extract_video;
    }

    @Override
    public void onMessageEvent(ToolbarHelper  toolbarHelper) {
        toolbarHelper.setTitle("提取视频");
        toolbarHelper.onBackPressed(view -> finish());
    }

    @Override
    public void onClick(View v) {
        // Only an exact "SUCCESS" skips counting; the "" default makes an unset config count as
        // non-VIP.
        if (AppHelper.getConfigString("vipOpen", "").equals("SUCCESS")){
            saveVideoToAlbum();
        }else {
            Log.d(tag, "onSuccess.num:" + MainActivity.initNum);
            // Non-VIP users spend one free use; with none left the member center opens instead.
            if (com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum == 0){
                Intent intent = new Intent(getBaseContext(), com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity.class);
                startActivity(intent);
            }else {
                saveVideoToAlbum();
                // The use is spent once the dialog opens, even if the user never confirms the
                // copy.
                com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum -= 1;
                AppUtils.setFreeCount(context,String.valueOf(com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum));
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped only if it is still running when the screen is destroyed.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }
    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("videoPath");
    }

    @Override
    public void initData() {
        // Uses the path read in initViews, which must already have run.
        videoView.setVideoPath(videoPath);
        // Once prepared, the video starts and loops; the size listener is empty.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                    }
                });

                mp.start();
                mp.setLooping(true);
            }
        });
    }


    public final void saveVideoToAlbum(){
        // A fresh output name with ".mp4" appended, so repeated saves do not share a file.
        final String path = AppHelper.createOutputFile().getAbsolutePath() + ".mp4";
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("已保存到相册中,文件路径：" + path);
        dialog.setOnConfirmClickListener(() -> {
            // The copy must come first, because buildVideoContentValues reads the file's length
            // and a file not yet written would give a size of 0.
            AppHelper.copyFile(videoPath, path);
            // Register the copied file with the media store so it shows up in the gallery.
            ContentResolver resolver = getContentResolver();
            ContentValues values = buildVideoContentValues(new File(path),System.currentTimeMillis());
            // The inserted row points at the copied file through its DATA path.
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Builds the media store row for a saved video. The same timestamp fills the taken, modified
     * and added columns, and the MIME type is "video/mp4", the format every tool writes.
     */
    public static ContentValues buildVideoContentValues(File videoFile, long currentTimeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTimeMillis);
        // DATA stores the absolute path, so the media row refers to this exact file.
        values.put(MediaStore.Video.VideoColumns.DATA, videoFile.getAbsolutePath());
        // File.length returns 0 for a missing file; a 5,242,880-byte copy gives SIZE 5242880.
        values.put(MediaStore.Video.VideoColumns.SIZE, videoFile.length());
        return values;
    }


}
