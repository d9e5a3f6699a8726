/*
 * Plays the video named by the "videoPath" intent extra on a loop. When the bound button is
 * clicked, it runs FFmpeg to reverse both the video and audio tracks into a file in the cache
 * directory. FFmpeg runs asynchronously and reports through a response handler: onStart opens a
 * ClipTask progress dialog, onProgress updates it from FFmpeg log lines, and onSuccess hands the
 * result path to ExtractVideoActivity. initData uses the path that initViews reads, so initViews
 * has to run first.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;
import app.util.ToolbarHelper;

import java.io.File;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;
import yf.jackio.ffmpeg.FFmpeg;

/**
 * 视频倒放
 */

public class UpsideDownActivity extends BaseActivity {


    public Button mBTNUpside;
    public final String TAG = UpsideDownActivity.class.getSimpleName();
    public String videoPath;
    public VideoView videoView;
    public RelativeLayout mRlVideo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upside_down;
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("videoPath");
    }

    @Override
    public void initData() {
        // videoView is assigned by the view binding, so it must be bound before this runs.
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
                mp.start();
                // Looping keeps the preview playing until the activity pauses or is destroyed.
                mp.setLooping(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When FFmpeg reports itself unsupported, the click only produces a log line.
        if (FFmpeg.getInstance(this).isSupported()) {
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            File dir = context.getCacheDir();
            //处理完成后的视频存放位置
            final File tmpVideo = new File(dir, "result_video" + ".mp4");
            // The output name is fixed, so each run overwrites (-y) the previous result in the cache
            // dir.
            final String resultPath = tmpVideo.getAbsolutePath();
            // 参数逐个传入，路径中含空格时也不会被拆开
            String[] cmd = new String[]{"-i", videoPath, "-filter_complex",
                    "[0:v]reverse[v];[0:a]areverse[a]", "-map", "[v]", "-map", "[a]", "-y", resultPath};
            // A new dialog is made on each click, and all the handler callbacks below share it.
            final ClipTask clipTask = new ClipTask(context);
            // execute returns at once, and results arrive later through the handler callbacks.
            ffmpeg.execute(cmd, new FFcommandExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Log.d(TAG, "message: " + message);
                    Intent intent = new Intent(UpsideDownActivity.this, ExtractVideoActivity.class);
                    intent.putExtra("videoPath", resultPath);
                    startActivity(intent);
                }

                @Override
                public void onProgress(String message) {
                    Log.d(TAG, "message: " + message);
                    // Only status lines that carry "time=" hold a position that can become a
                    // percentage; other log output is skipped.
                    int position = message.indexOf("time=");
                    if (position != -1) {
                        // VideoView returns -1 while it is not prepared, and in that case no
                        // progress is shown.
                        int duration = videoView.getDuration();
                        if (duration != -1) {
                            String progress = AppHelper.computeProgress(message, duration);
                            clipTask.showProgress(progress, false);
                        }
                    }
                }

                @Override
                public void onStart() {
                    clipTask.showProgress("", false);
                }

                @Override
                public void onFailure(String message) {
                    Log.d(TAG, "message: " + message);
                    // onFinish also dismisses the dialog, so a failure closes it through either
                    // callback.
                    clipTask.dismiss();
                }

                @Override
                public void onFinish() {
                    clipTask.dismiss();
                }

            });
        } else {
            Log.d(TAG, "ffmpeg not supported!");
        }
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("视频倒放");
        toolbarHelper.onBackPressed(v -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that happens before the binding has set videoView.
        if (null != videoView && videoView.canPause()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume() reopens the video source that the pause left off.
        videoView.resume();
    }
}
