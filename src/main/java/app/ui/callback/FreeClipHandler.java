/*
 * Reports an FFmpeg free-clip run through a ClipTask progress dialog. Each timestamped output line
 * becomes progress against the video view's duration. onStart shows the dialog with empty text,
 * and onFailure and onFinish dismiss it. onSuccess opens ExtractVideoActivity with the path given
 * at construction.
 */
package app.ui.callback;

import android.content.Intent;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.FreeClipActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

public class FreeClipHandler implements FFcommandExecuteResponseHandler {
    public final FreeClipActivity activity;
    public final ClipTask dialog;
    /**
     * Path handed in at construction and forwarded unchanged under the "videoPath" extra on
     * success.
     */
    public final String videoPath;

    public FreeClipHandler(FreeClipActivity activity, String videoPath, ClipTask dialog) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String param) {
        Intent intent = new Intent(this.activity.context, ExtractVideoActivity.class);
        intent.putExtra("videoPath", this.videoPath);
        this.activity.startActivity(intent);
    }

    @Override
    public void onProgress(String message) {
        Log.e(this.activity.tag, "message:" + message);
        int totalProgress;
        if (message.indexOf("time=") != -1) {
            // Despite its name, totalProgress holds the video view's duration, or -1 when none is
            // known, in which case nothing is updated.
            totalProgress = this.activity.videoView.getDuration();
            if (totalProgress != -1) {
                this.dialog.update(AppHelper.computeProgress(message, totalProgress), false);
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
