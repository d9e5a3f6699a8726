/*
 * Reports an FFmpeg watermark-removal run through a ClipTask progress dialog, as a subclass of
 * ExecuteBinaryResponseHandler. Timestamped output lines become progress against the video view's
 * duration. onStart shows the dialog with empty text, and onFailure and onFinish dismiss it. On
 * success it opens ExtractVideoActivity with the output path under "videoPath".
 */
package app.ui.callback;

import android.content.Intent;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.EraseWaterMarkActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.ExecuteBinaryResponseHandler;

public class EraseWaterMarkHandler extends ExecuteBinaryResponseHandler {

    public final EraseWaterMarkActivity activity;
    public final ClipTask dialog;
    public final String outputPath;

    public EraseWaterMarkHandler(EraseWaterMarkActivity activity, ClipTask dialog, String outputPath) {
        this.activity = activity;
        this.dialog = dialog;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess(String message) {
        // The dialog stays open here; only onFailure and onFinish dismiss it.
        Intent intent = new Intent(this.activity, ExtractVideoActivity.class);
        intent.putExtra("videoPath", this.outputPath);
        this.activity.startActivity(intent);
    }

    @Override
    public void onProgress(String message) {
        Log.e(this.activity.tag, "message:" + message);
        int duration;
        String progress;
        if (message.indexOf("time=") != -1) {
            duration = this.activity.videoView.getDuration();
            // getDuration returns -1 until the video view has a duration, and lines that arrive
            // before then are skipped.
            if (duration != -1) {
                progress = AppHelper.computeProgress(message, duration);
                this.dialog.update(progress, false);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Log.e(this.activity.tag, "message:" + message);
        this.dialog.dismiss();
    }

    @Override
    public void onStart() {
        this.dialog.update("", false);
    }

    @Override
    public void onFinish() {
        this.dialog.dismiss();
    }
}
