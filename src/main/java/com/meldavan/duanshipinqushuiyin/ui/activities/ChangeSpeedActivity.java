/*
 * Plays a video at an adjustable speed and exports it at that speed through FFmpeg. The ruler seek
 * bar maps its position to two factors. audioSpeed is also used as the playback speed of the
 * preview, and videoSpeed is roughly its reciprocal. The finish button passes both factors to
 * AppHelper.buildSpeedArgs. The prepare callback stores mediaPlayer and the seek-bar listener
 * changes its speed, so the preview reacts only once the video is prepared. The VideoView is
 * paused, resumed and stopped along with the activity.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.view.RulerSeekBar;

import app.ui.callback.ChangeSpeedHandler;
import app.common.AppHelper;
import app.util.ToolbarHelper;
import app.dialog.ClipTask;
import app.util.LogUtils;

import java.io.File;
import java.io.IOException;

import yf.jackio.ffmpeg.FFmpeg;

public class ChangeSpeedActivity extends BaseActivity {
    public String videoPath;
    public MediaMetadataRetriever retriever=new MediaMetadataRetriever();
    public RelativeLayout mRlVideo;
    public VideoView videoView;
    public MediaPlayer mediaPlayer;
    /**
     * Tempo for the audio and for the preview, where 1 means unchanged.
     */
    public float audioSpeed = 1f;
    /**
     * Paired with audioSpeed at about its reciprocal, for example 1.25 with 0.8 or 2.0 with 0.5.
     */
    public   float videoSpeed = 1f;
    public RulerSeekBar seekBar;
    /**
     * Last position reported by onProgressChanged. onStopTrackingTouch maps this stored value to
     * the speeds.
     */
    public int progress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_speed;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("\u89c6\u9891\u53d8\u901f");
        toolbarHelper.onBackPressed(v-> finish());
        toolbarHelper.setRightButton("\u5b8c\u6210", v->{
            retriever.setDataSource(videoPath);
            ClipTask dialog = new ClipTask(context);
            // Every export goes to the same cache file name, so a new run replaces the previous
            // result.
            final String outputPath=new File(context.getCacheDir(), LogUtils.concat(LogUtils.newBuilder("result_video"), ".mp4")).getAbsolutePath();
            Log.e(tag,"videoSpeed.:"+videoSpeed);
            Log.e(tag,"audioSpeed.:"+audioSpeed);
            // The handler gets the dialog and the output path, so it deals with progress and with
            // the finished file.
            FFmpeg.getInstance(ChangeSpeedActivity.this).execute(AppHelper.buildSpeedArgs(videoPath, videoSpeed, audioSpeed, outputPath)
                    ,new ChangeSpeedHandler(ChangeSpeedActivity.this,dialog,outputPath));
        });
    }


    @Override
    public void initViews() {
        videoPath=getIntent().getStringExtra("videoPath");
    }
    @Override
    public void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener's own parameter has the same name, so the field is written through
                // ChangeSpeedActivity.this.
                ChangeSpeedActivity.this.progress=progress;
                LogUtils.logValue("progress: ",progress,tag);
                Log.d(tag, "videoSpeed: "+videoSpeed);
                Log.d(tag, "audioSpeed: "+audioSpeed);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(tag, "audioSpeed: "+audioSpeed);
                // Puts the bar back at the stored position, which is the value the mapping below
                // works from.
                seekBar.setProgress(progress);
                // map the ruler position to an audio tempo and the matching video PTS factor
                if(progress>=0 && progress<26){
                    audioSpeed =0.5f;
                    videoSpeed=2f;
                }
                if(progress>25 && progress<51){
                    audioSpeed =0.5f;
                    videoSpeed=2f;
                }
                if(progress>50 && progress<76){
                    audioSpeed =0.75f;
                    videoSpeed=1.33f;
                }
                if(progress>75 && progress<101){
                    audioSpeed =1.0f;
                    videoSpeed=1.0f;
                }
                if(progress>100 && progress<126){
                    audioSpeed =1.25f;
                    videoSpeed=0.8f;
                }
                if(progress>125 && progress<151){
                    audioSpeed =1.5f;
                    videoSpeed=0.6666667f;
                }
                if(progress>150 && progress<176){
                    audioSpeed =1.75f;
                    videoSpeed=0.57f;
                }
                if(progress>175 && progress<201){
                    audioSpeed =2.0f;
                    videoSpeed=0.5f;
                }
                Log.d(tag, "audioSpeed: "+audioSpeed);
                Log.d(tag, "videoSpeed: "+videoSpeed);
                // Playback speed can only be set on Android 6.0 (API 23) and later. On older
                // versions, or before the video is prepared, only the exported file changes speed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        if (audioSpeed != 0.0) {
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(audioSpeed));
                        }
                    } else {
                        if (audioSpeed != 0.0) {
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(audioSpeed));
                        }
                        mediaPlayer.pause();
                    }

                }
            }
        });
    }

    @Override
    public void initData() {
        // Drops Glide's in-memory image cache. Glide requires this call to run on the main thread.
        Glide.get(this).clearMemory();
        Log.e(tag,"inputPath:"+videoPath);

        // Playback starts in the prepare callback, not at this point.
        videoView.setVideoPath(videoPath);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Starts the ruler at 100, which is normal speed, and sets audioSpeed to
                        // match; videoSpeed starts at 1 as well.
                        seekBar.setProgress(100);
                        audioSpeed =1.0f;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(audioSpeed));
                        }
                    }
                });
                // Stored only after the size listener is registered. Until this runs, the seek-bar
                // listener leaves the preview alone.
                mediaPlayer = mp;
                mp.start();
                mp.setLooping(true);
            }
        });
    }
    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        videoView.resume();
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped after super.onDestroy, and then the retriever used by the finish
        // button is released.
        videoView.stopPlayback();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
