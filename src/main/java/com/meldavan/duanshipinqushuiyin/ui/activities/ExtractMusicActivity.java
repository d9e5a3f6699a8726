/*
 * Plays the video named by the "videoPath" extra and, when the save button is clicked, runs FFmpeg
 * to pull its audio track into a new ".aac" file. A loading dialog follows the run: it opens on
 * start, shows progress worked out from FFmpeg's "time=" lines against the video's duration, and
 * closes on finish or failure. After a successful run, a "type" extra of 1 closes the screen and
 * posts the audio path on RxBus under "selectVideo". Any other type offers to copy the file to
 * external storage. That offer is limited by the "vipOpen" config and by the free-use counter
 * shared with MainActivity.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.hwangjr.rxbus.RxBus;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.dialog.ClipTask;
import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.ToolbarHelper;
import app.common.AppHelper;
import app.util.LogUtils;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;
import yf.jackio.ffmpeg.FFmpeg;

public class ExtractMusicActivity extends BaseActivity {
    /**
     * Set from the intent in initViews; it is both the playback source and the FFmpeg input.
     */
    public String videoPath;

    public RelativeLayout mRlVideo;

    public VideoView videoView;
    /**
     * Rewritten on every click; the success callback and saveAudioToSdCard read whichever path the
     * latest click produced.
     */
    public String audioPath;

    public Button mBTNSave;
    /**
     * Taken from the "type" extra, or -1 when absent; only 1 changes the success path.
     */
    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_extract_music;
    }

    @Override
    public void onMessageEvent(ToolbarHelper  toolbarHelper) {
        toolbarHelper.setTitle("提取音乐");
        toolbarHelper.onBackPressed(view -> finish());
    }

    @Override
    public void onClick(View v) {
        // A fresh output name per click with ".aac" appended, so each extraction writes its own
        // file.
        audioPath = AppHelper.createOutputFile().getAbsolutePath() + ".aac";
        final ClipTask cliptask = new ClipTask(context);
        String[] cmd = AppHelper.buildExtractAudioArgs(videoPath, audioPath);
        // execute returns at once; the handler's callbacks below arrive as FFmpeg runs and drive
        // the dialog created just above.
        FFmpeg.getInstance(this).execute(cmd, new FFcommandExecuteResponseHandler() {
            @Override
            public void onSuccess(String message) {
                LogUtils.log("message:", message, tag);
                // With type 1 the audio is handed to whichever RxBus subscriber listens on
                // "selectVideo", and nothing is saved here.
                if (type == 1){
                    finish();
                    RxBus.get().post("selectVideo",audioPath);
                }else {
                    // Only an exact "SUCCESS" skips the free-use count; the "" default means an
                    // unset config counts as non-VIP.
                    if (AppHelper.getConfigString("vipOpen", "").equals("SUCCESS")){
                        saveAudioToSdCard();
                    }else {
                        // Non-VIP users spend one free use; with none left the member center opens instead.
                        if (com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum == 0) {
                            Intent intent = new Intent(getBaseContext(), com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity.class);
                            startActivity(intent);
                        } else {
                            saveAudioToSdCard();
                            // The free use is spent when the dialog opens, before the user
                            // confirms the copy.
                            com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum -= 1;
                            AppUtils.setFreeCount(context, String.valueOf(com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum));
                        }
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                LogUtils.log("message:", message, tag);
                cliptask.dismiss();
            }
            @Override
            public void onProgress(String message) {
                // Only lines carrying "time=" report a position, so other output is ignored.
                if (message.indexOf("time=") != -1){
                    int duration = videoView.getDuration();
                    // VideoView reports -1 before the player is prepared, and no percentage is
                    // shown then.
                    if (duration != -1) {
                        String percent = AppHelper.computeProgress(message, duration);
                        cliptask.showLoading(percent, false);
                    }
                }
            }
            @Override
            public void onStart() {
                cliptask.showLoading("", false);
            }
            @Override
            public void onFinish() {
                cliptask.dismiss();
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped only if it is still running when the screen goes away.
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
        // Playback resumes after onPause paused it; the null check covers views that were never
        // bound or were cleared.
        if (videoView != null) {
            videoView.resume();
        }
    }
    @Override
    public void initViews() {
        Log.d(tag, "num:" + com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity.initNum);
        videoPath = getIntent().getStringExtra("videoPath");
        // The default of -1 sends the result down the save path, not the RxBus one.
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void initData() {
        videoView.setVideoPath(videoPath);
        // Once prepared, the video starts and loops; the size listener does nothing.
        videoView.setOnPreparedListener(mp -> {
            mp.setOnVideoSizeChangedListener((p, width, height) -> {
            });

            mp.start();
            mp.setLooping(true);
        });
    }


    public final void saveAudioToSdCard(){
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // Every save gets a name of its own, so a later save keeps an earlier one.
        String path =Environment.getExternalStorageDirectory().getAbsolutePath()+"/music"+System.currentTimeMillis()+".aac";
        dialog.setMessage("已保存到SD卡中,文件路径：" + path);
        // The copy happens only when the user confirms, although the message already shows the
        // target path.
        dialog.setOnConfirmClickListener(() -> {
            dialog.dismiss();
            AppHelper.copyFile(audioPath, path);
        });
        dialog.show();
    }


}
