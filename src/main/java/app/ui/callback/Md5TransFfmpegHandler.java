/*
 * Follows one FFmpeg run for the MD5 transform screen and drives a ClipTask progress dialog from
 * the command's lifecycle callbacks. onStart opens the dialog. onProgress refreshes it with
 * progress text worked out from FFmpeg's log lines and the video's length. onFinish or onFailure
 * dismisses it. On success, the output file path given to the constructor is handed to
 * ExtractVideoActivity.
 */
package app.ui.callback;

import android.content.Intent;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.Md5TransActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

/**
 * Md5TransActivity 的 FFmpeg 命令结果处理
 */
public class Md5TransFfmpegHandler implements FFcommandExecuteResponseHandler {
    public final String outputPath;
    public final ClipTask progressDialog;
    public final Md5TransActivity activity;

    public Md5TransFfmpegHandler(Md5TransActivity activity, String outputPath, ClipTask progressDialog) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(String message) {
        Intent intent = new Intent(activity.context, ExtractVideoActivity.class);
        intent.putExtra("videoPath", outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(String message) {
        activity.showToast(message);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(String message) {
        Log.e(activity.tag, "message: " + message);
        // Only FFmpeg status lines carrying time= hold a position; every other log line is
        // skipped.
        if (message.indexOf("time=") != -1) {
            int totalDuration = activity.videoView.getDuration();
            // VideoView reports -1 while it has no length yet, so no progress can be worked out
            // and the dialog is left as it was.
            if (totalDuration != -1) {
                String progress = AppHelper.computeProgress(message, totalDuration);
                progressDialog.showMessage(progress, false);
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
