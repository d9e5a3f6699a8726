/*
 * Runs when the trim screen's MediaPlayer is prepared. It fits the SurfaceView inside the mRlVideo
 * container at the video's aspect ratio and saves the video's pixel size on the activity. It also
 * installs a seek-complete listener that resumes playback only when the activity is not marked as
 * seeking.
 */
package app.ui.callback;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;

import com.meldavan.duanshipinqushuiyin.ui.activities.TrimVideoActivity;

import logging.LogUtils;

public class TrimVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TrimVideoActivity activity;

    public TrimVideoPreparedListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        ViewGroup.LayoutParams layoutParams = this.activity.mSurfaceView.getLayoutParams();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        float videoRatio = (float) videoWidth / (float) videoHeight;
        int containerWidth = this.activity.mRlVideo.getWidth();
        int containerHeight = this.activity.mRlVideo.getHeight();
        // Fit the video inside the container while keeping its aspect ratio
        if (videoRatio > (float) containerWidth / (float) containerHeight) {
            // Example: a 1280x720 video (ratio about 1.778) in a 1000x1000 container is wider than
            // the container and lands here, giving width 1000 and height (int) 562.5 = 562.
            layoutParams.width = containerWidth;
            layoutParams.height = (int) ((float) containerWidth / videoRatio);
        } else {
            // Example: a 1080x1920 video (ratio 0.5625) in a 1000x500 container (ratio 2) lands
            // here, giving width (int) 281.25 = 281 and height 500.
            layoutParams.width = (int) ((float) containerHeight * videoRatio);
            layoutParams.height = containerHeight;
        }

        this.activity.mSurfaceView.setLayoutParams(layoutParams);
        this.activity.videoWidth = videoWidth;
        this.activity.videoHeight = videoHeight;
        Log.e("videoView", "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.d(TrimVideoActivity.TAG, "------ok----real---start-----");
                Log.d(TrimVideoActivity.TAG, LogUtils.builder("------isSeeking-----").append(activity.isSeeking).toString());
                // While isSeeking is set, a completed seek does not restart playback.
                if (!activity.isSeeking) {
                    activity.startPlay();
                }

            }
        });
    }
}
