/*
 * Runs when the cut screen's MediaPlayer is prepared. It sizes the activity's SurfaceView to fit
 * inside the mRlVideo container at the video's aspect ratio, records the video's pixel size on the
 * activity and installs a seek-complete listener. From then on, every completed seek on the player
 * calls the activity's startPlay.
 */
package app.ui.callback;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;

import com.meldavan.duanshipinqushuiyin.ui.activities.LengthCutActivity;

import logging.LogUtils;

public class LengthCutPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LengthCutActivity activity;

    public LengthCutPreparedListener(LengthCutActivity activity) {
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
            // Example: a 1920x1080 video (ratio about 1.778) in a 1080x1200 container (ratio 0.9)
            // lands here, giving width 1080 and height (int) 607.5 = 607.
            layoutParams.width = containerWidth;
            layoutParams.height = (int) ((float) containerWidth / videoRatio);
        } else {
            // Example: a 720x1280 video (ratio 0.5625) in a 1080x600 container lands here, giving
            // width (int) 337.5 = 337 and height 600. A container with zero height also lands here
            // and comes out 0 by 0.
            layoutParams.width = (int) ((float) containerHeight * videoRatio);
            layoutParams.height = containerHeight;
        }

        this.activity.mSurfaceView.setLayoutParams(layoutParams);
        // The raw video size is stored on the activity, not the fitted view size.
        this.activity.videoWidth = videoWidth;
        this.activity.videoHeight = videoHeight;
        Log.e("videoView", "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.d(LengthCutActivity.TAG, "------ok----real---start-----");
                // isSeeking is only logged here; startPlay runs after every completed seek.
                Log.d(LengthCutActivity.TAG, LogUtils.builder("------isSeeking-----").append(activity.isSeeking).toString());
                activity.startPlay();
            }
        });
    }

}
