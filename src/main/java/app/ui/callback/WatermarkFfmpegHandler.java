/*
 * Follows the FFmpeg run that writes the watermarked video and drives a ClipTask progress dialog.
 * onStart opens the dialog, onProgress updates it from FFmpeg's time= lines and the video view's
 * length, and onFinish closes it. Success opens the output path in ExtractVideoActivity. Failure
 * logs the message, shows it as a toast and closes the dialog.
 */
package app.ui.callback;

import android.content.Intent;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.WatermarkActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

/**
 * WatermarkActivity 的 FFmpeg 命令结果处理
 */
public class WatermarkFfmpegHandler implements FFcommandExecuteResponseHandler {
    public final String videoPath;
    public final ClipTask progressDialog;
    public final WatermarkActivity activity;

    public WatermarkFfmpegHandler(WatermarkActivity activity, String videoPath, ClipTask progressDialog) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(String message) {
        Intent intent = new Intent(activity, ExtractVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(String message) {
        Log.e(activity.tag, "message: " + message);
        activity.showToast(message);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(String progress) {
        // Lines without time= carry no playback position and are ignored.
        if (progress.indexOf("time=") != -1) {
            int totalDuration = activity.videoView.getDuration();
            // VideoView gives -1 until it knows its length; skipping then leaves the dialog
            // unchanged rather than showing a figure based on an unknown length.
            if (totalDuration != -1) {
                progressDialog.showMessage(AppHelper.computeProgress(progress, totalDuration), false);
            }
        }
    }

    @Override
    public void onStart() {
        progressDialog.showMessage("", false);
    }

    @Override
    public void onFinish() {
        progressDialog.dismiss();
    }
}
