/*
 * Reports an FFmpeg length-cut run through a LoadingIndicator rather than a ClipTask dialog.
 * Progress is formatted with utils.AppHelper.formatProgress against the activity's MediaPlayer
 * duration. onStart shows "loading", and onFailure and onFinish dismiss the indicator. On success
 * it opens ExtractVideoActivity with the activity's videoPath and outputPath, both read from the
 * activity at that moment rather than stored here.
 */
package app.ui.callback;

import android.content.Intent;

import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.LengthCutActivity;

import loading.LoadingIndicator;
import utils.AppHelper;

import yf.jackio.ffmpeg.ExecuteBinaryResponseHandler;

public class LengthCutFFmpegHandler extends ExecuteBinaryResponseHandler {
    public final LengthCutActivity activity;
    public final LoadingIndicator loadingIndicator;

    public LengthCutFFmpegHandler(LengthCutActivity activity, LoadingIndicator loadingIndicator) {
        this.activity = activity;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void onSuccess(String message) {
        Intent intent = new Intent(this.activity, ExtractVideoActivity.class);
        intent.putExtra("videoPath", this.activity.videoPath);
        intent.putExtra("outputPath", this.activity.outputPath);
        this.activity.startActivity(intent);
    }

    @Override
    public void onProgress(String message) {
        if (message.indexOf("time=") != -1) {
            int duration = this.activity.mediaPlayer.getDuration();
            // MediaPlayer.getDuration returns -1 when no duration is available, and lines that
            // arrive then are skipped.
            if (duration != -1) {
                String progress = AppHelper.formatProgress(message, duration);
                this.loadingIndicator.update(progress, false);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        this.loadingIndicator.dismiss();
    }

    @Override
    public void onStart() {
        // The text "loading" is shown before any progress line arrives.
        this.loadingIndicator.update("loading", false);
    }

    @Override
    public void onFinish() {
        this.loadingIndicator.dismiss();
    }
}
