/*
 * Follows the FFmpeg run that stitches videos and ties the command's lifecycle to a ClipTask
 * progress dialog. onStart shows the dialog with an empty message and onFinish dismisses it.
 * Progress and failure text only go to the log. On success, the result path given to the
 * constructor opens in ExtractVideoActivity.
 */
package app.ui.callback;

import android.content.Intent;

import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.VideoStitchActivity;

import app.util.LogUtils;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

/**
 * VideoStitchActivity 的 FFmpeg 命令结果处理
 */
public class VideoStitchFfmpegHandler implements FFcommandExecuteResponseHandler {

    public final ClipTask progressDialog;
    public final VideoStitchActivity activity;
    public final String videoPath;

    public VideoStitchFfmpegHandler(VideoStitchActivity activity, String videoPath, ClipTask progressDialog) {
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
        // No toast is shown here, so on failure the user sees only the dialog closing.
        LogUtils.log("onFailure.message:", message, activity.tag);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(String message) {
        // Progress lines are only logged, so the dialog keeps its empty message for the whole run.
        LogUtils.log("onProgress.message:", message, activity.tag);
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
