/*
 * Plays the video named by the "videoPath" intent extra in a looping VideoView and, on a click,
 * starts an FFmpeg job that overlays a watermark image on it. The click handler decodes a
 * drawable, saves it as a PNG under a WaterMark folder on external storage, and passes the source,
 * watermark and output paths to AppHelper.buildOverlayArgs. It then hands the resulting argument
 * array to the FFmpeg singleton together with a Md5TransFfmpegHandler. videoPath is the state that
 * initViews, initData and onClick share, and videoView is filled in by
 * Md5TransActivity_ViewBinding. The pause, resume and destroy callbacks keep the player in step
 * with the activity's lifecycle.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.util.LogUtils;
import app.common.AppHelper;
import app.ui.callback.Md5TransFfmpegHandler;
import app.util.ToolbarHelper;
import app.dialog.ClipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yf.jackio.ffmpeg.FFmpeg;

public class Md5TransActivity extends BaseActivity {

    /**
     * Filled in by the view binding; nothing else in this class reads it.
     */
    public RelativeLayout mRlVideo;


    /**
     * Read from the intent in initViews; used both as the playback source and as the FFmpeg input,
     * so it must be set before initData or onClick runs.
     */
    public String videoPath;
    /**
     * Assigned by Md5TransActivity_ViewBinding, which is why the lifecycle methods below
     * null-check it.
     */
    public VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_md5_trans;
    }

    @Override
    public void initViews() {
        // getStringExtra returns null when the extra is absent, and that null then reaches both
        // setVideoPath and the overlay arguments.
        videoPath = getIntent().getStringExtra("videoPath");
        String cachePath = getExternalCacheDir().getAbsolutePath();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("MD5转码");
        toolbarHelper.onBackPressed(view -> finish());
    }

    @Override
    public void initData() {
        // Preparation is asynchronous; playback starts only once onPrepared fires.
        videoView.setVideoPath(videoPath);//指定视频位置
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//监听视频是否准备完成
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //监听视频播放过程中视频大小改变监听事件
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
                // Looping is switched on right after start, so the clip repeats for as long as the
                // screen is shown.
                mediaPlayer.start();//开始播放
                mediaPlayer.setLooping(true);//循环播放

            }
        });
    }



    @Override
    public void onClick(View view) {
        File cacheDir = context.getCacheDir();
        // The output goes to the app's internal cache dir, under a name built from "result_video"
        // and ".mp4"; that absolute path is handed to both FFmpeg and the result handler.
        File resultFile = new File(cacheDir, LogUtils.appendToString(LogUtils.newBuilder("result_video"), ".mp4"));
        String resultPath = resultFile.getAbsolutePath();
        Bitmap mWaterMarkBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark);
        String watermarkPath = null;
        // When external storage is not mounted, watermarkPath stays null and buildOverlayArgs still
        // runs with that null value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // getExternalStorageDirectory is a File, so string concatenation uses its path,
                // followed by the folder name and a trailing slash.
                String path = Environment.getExternalStorageDirectory() + "/WaterMark/";
                File file = new File(path);
                if (!file.exists()) {
                    // mkdir creates only this last directory level, and its result is not checked.
                    file.mkdir();
                }
                File mWaterMarkImgFile = new File(path + "watermark.png");
                // FileOutputStream truncates any existing watermark.png, so each click rewrites
                // the image from the drawable.
                FileOutputStream ots = new FileOutputStream(mWaterMarkImgFile);
                // The stream is flushed only when compress succeeds and closed either way; if it
                // fails, watermarkPath is still set.
                if (mWaterMarkBitmap.compress(Bitmap.CompressFormat.PNG, 90, ots)) {
                    ots.flush();
                }
                ots.close();
                watermarkPath = mWaterMarkImgFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The command is built from the three paths only; how they are placed into FFmpeg
        // arguments lives in AppHelper.
        String[] command = AppHelper.buildOverlayArgs(videoPath, watermarkPath, resultPath);
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        ClipTask clipTask = new ClipTask(context);
        // Completion and failure are reported through Md5TransFfmpegHandler, which receives the
        // output path and the ClipTask created above.
        ffmpeg.execute(command, new Md5TransFfmpegHandler(this, resultPath, clipTask));
    }




    @Override
    public void onPause() {
        super.onPause();
        // canPause guards against pausing a player that cannot be paused, for example one that has
        // not finished preparing.
        if (videoView != null && videoView.canPause()) {//判断能否暂停
            videoView.pause();//暂停播放
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // resume reopens the video after the pause in onPause.
            videoView.resume();//恢复播放
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlayback runs only while playing, and any exception it throws is caught so it cannot
        // interrupt onDestroy.
        if (videoView != null && videoView.isPlaying()) {
            try {
                videoView.stopPlayback();//停止回放视频文件
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
