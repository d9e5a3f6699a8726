/*
 * Reports an FFmpeg speed-change run through a ClipTask progress dialog. Progress comes from
 * timestamped output lines, measured against the source video's duration. That duration is read by
 * a MediaMetadataRetriever opened with the activity's context on the parsed videoPath Uri. onStart
 * shows the dialog with empty text, and onFailure and onFinish dismiss it. On success it dismisses
 * the dialog first, then opens ExtractVideoActivity with the output path.
 */
package app.ui.callback;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.meldavan.duanshipinqushuiyin.ui.activities.ChangeSpeedActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;

import java.io.IOException;

public class ChangeSpeedHandler implements FFcommandExecuteResponseHandler {

    public final ChangeSpeedActivity activity;
    public final ClipTask dialog;
    public final String outputPath;

    /**
     * The dialog comes before the output path here, the reverse of the constructors in the bgm and
     * cover handlers.
     */
    public ChangeSpeedHandler(ChangeSpeedActivity activity, ClipTask dialog, String outputPath) {
        this.activity = activity;
        this.dialog = dialog;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess(String message) {
        dialog.dismiss();
        Intent intent = new Intent(activity, ExtractVideoActivity.class);
        intent.putExtra("videoPath", outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onProgress(String message) {
        // Metadata is read from the source file on every progress line, even lines without a
        // timestamp, and the retriever is released once read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(activity.context, Uri.parse(activity.videoPath));
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release() declares IOException, which is caught and printed after the duration has
            // been read.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String progress;
        if (message.indexOf("time=") != -1) {
            if (message.indexOf("time=") != -1) {
                // A null or non-numeric duration makes parseInt throw NumberFormatException, which
                // is not caught.
                int durationMs = Integer.parseInt(duration);
                if (durationMs != -1) {
                    progress = AppHelper.computeProgress(message, durationMs);
                    dialog.update(progress, false);
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Log.e(activity.tag, "message:" + message);
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        dialog.update("", false);
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
