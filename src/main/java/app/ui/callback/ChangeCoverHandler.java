/*
 * Reports an FFmpeg run on the cover-change screen through a ClipTask progress dialog. Each
 * timestamped output line is turned into progress against the source video's duration, which is
 * read from the file's metadata. onStart shows the dialog with empty text, and onFailure and
 * onFinish dismiss it. On success it opens ExtractVideoActivity with the output path under the
 * "videoPath" extra.
 */
package app.ui.callback;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.ChangeCoverActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;

import app.util.LogUtils;
import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

import java.io.IOException;

public class ChangeCoverHandler implements FFcommandExecuteResponseHandler {

    public final ChangeCoverActivity activity;
    public final ClipTask dialog;
    public final String outputPath;

    public ChangeCoverHandler(ChangeCoverActivity activity, String outputPath, ClipTask dialog) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String message) {
        // The message is only logged, and the dialog is not dismissed here.
        Log.d(activity.tag, "onSuccess.message: " + message);
        Intent intent = new Intent(activity.context, ExtractVideoActivity.class);
        intent.putExtra("videoPath", this.outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onProgress(final String message) {
        if (message.indexOf("time=") != -1) {
            // A new retriever is opened for each progress line and released once read.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // Reads activity.videoPath, the source video, not the outputPath passed on to the next
            // screen.
            retriever.setDataSource(activity.videoPath);
            // The duration comes back as a string of milliseconds, or as null if the file has
            // none.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                // release() declares IOException, so it is caught and printed; the duration string
                // has already been read by then.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Integer.parseInt throws NumberFormatException on a null or non-numeric string, and
            // nothing here catches it.
            int length = Integer.parseInt(duration);
            Log.d(activity.tag, "onProgress.length: " + length);
            String progress = AppHelper.computeProgress(message, length);
            LogUtils.log("onProgress.bls: ", progress, activity.tag);
            this.dialog.update(progress, false);
        }
    }

    @Override
    public void onFailure(String message) {
        LogUtils.log("onFailure.message: ", message, this.activity.tag);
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
