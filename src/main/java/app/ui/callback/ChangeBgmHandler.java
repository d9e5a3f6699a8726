/*
 * Reports an FFmpeg run on the background-music screen through a ClipTask progress dialog. onStart
 * shows the dialog with empty text, and onProgress turns each timestamped output line into
 * progress against the video view's duration. onFailure and onFinish dismiss the dialog. On
 * success it opens ExtractVideoActivity with the output path under the "videoPath" extra.
 */
package app.ui.callback;

import android.content.Intent;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.ChangeBgmActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

public class ChangeBgmHandler implements FFcommandExecuteResponseHandler {

    public final ChangeBgmActivity activity;
    public final ClipTask dialog;
    public final String outputPath;

    public ChangeBgmHandler(ChangeBgmActivity activity, String outputPath, ClipTask dialog) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String message) {
        // onSuccess itself does not dismiss the dialog; only onFailure and onFinish do.
        Intent intent = new Intent(activity.context, ExtractVideoActivity.class);
        // outputPath is the path passed in at construction, not a value read back from the
        // activity.
        intent.putExtra("videoPath", outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onProgress(String message) {
        Log.e(activity.tag, "message:" + message);
        int duration;
        String progress;
        // Only FFmpeg lines containing "time=" carry a position, so every other line is only
        // logged.
        if (message.indexOf("time=") != -1) {
            duration = this.activity.mVideoView.getDuration();
            // VideoView.getDuration returns -1 when no duration is available yet, and in that case
            // the update is skipped.
            if (duration != -1) {
                progress = AppHelper.computeProgress(message, duration);
                this.dialog.update(progress, false);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        this.dialog.dismiss();
        Log.e(this.activity.tag, "message:" + message);
    }

    @Override
    public void onStart() {
        this.dialog.update("", false);
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
