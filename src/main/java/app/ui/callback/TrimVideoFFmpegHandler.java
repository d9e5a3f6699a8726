/*
 * Reports an FFmpeg trim run through a LoadingIndicator. onStart shows "loading", and each
 * timestamped output line is formatted by utils.AppHelper.formatProgress against the activity's
 * MediaPlayer duration. onFailure and onFinish dismiss the indicator. On success it opens
 * ExtractVideoActivity with the activity's current videoPath and outputPath.
 */
package app.ui.callback;

import android.content.Intent;

import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.TrimVideoActivity;

import loading.LoadingIndicator;
import utils.AppHelper;

import yf.jackio.ffmpeg.ExecuteBinaryResponseHandler;

public class TrimVideoFFmpegHandler extends ExecuteBinaryResponseHandler {

    public final TrimVideoActivity activity;
    public final LoadingIndicator loadingIndicator;

    public TrimVideoFFmpegHandler(TrimVideoActivity activity, LoadingIndicator loadingIndicator) {
        this.activity = activity;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void onSuccess(String message) {
        // onSuccess leaves the indicator open; only onFailure and onFinish dismiss it.
        Intent intent = new Intent(this.activity.context, ExtractVideoActivity.class);
        intent.putExtra("videoPath", this.activity.videoPath);
        intent.putExtra("outputPath", this.activity.outputPath);
        this.activity.startActivity(intent);
    }

    @Override
    public void onProgress(String message) {
        String progress;
        if (message.indexOf("time=") != -1) {
            // Unlike the length-cut handler, this passes the duration to formatProgress as
            // returned, without testing for -1.
            progress = AppHelper.formatProgress(message, this.activity.mediaPlayer.getDuration());
            this.loadingIndicator.update(progress, false);
        }
    }

    @Override
    public void onFailure(String message) {
        this.loadingIndicator.dismiss();
    }

    @Override
    public void onStart() {
        this.loadingIndicator.update("loading", false);
    }

    @Override
    public void onFinish() {
        this.loadingIndicator.dismiss();
    }
}
