/*
 * Previews a video and replaces its sound with music the user picks. The video path comes from the
 * "videoPath" extra in initViews, and initData plays it on a loop. Music arrives over the event
 * bus, either from the local music screen (tag selectAudio) or from a video chosen through
 * SelectVideoForMusicActivity and then ExtractMusicActivity (tag selectVideo). Both tags end in
 * selectAudio, which stores musicPath and shows the file's name. The toolbar's 完成 button runs
 * FFmpeg into the cache folder and hands the output to ChangeBgmHandler.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.dialog.ClipTask;
import app.ui.callback.ChangeBgmHandler;
import app.util.ToolbarHelper;

import java.io.File;

import yf.jackio.ffmpeg.FFmpeg;

/**
 * 更换背景音乐：预览视频，从本地音乐（"selectAudio"）或另一个视频的声音（"selectVideo"）取音乐，
 * 用 FFmpeg 替换视频的声音
 */
public class ChangeBgmActivity extends BaseActivity {
    public VideoView mVideoView;
    public TextView mTVMusic;
    public String videoPath, musicPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bgm;
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("videoPath");
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("更换背景音乐");
        toolbarHelper.onBackPressed(v -> finish());
        toolbarHelper.setRightText("完成", v -> {
            // The output file has a fixed name in the cache folder, and -y lets each run overwrite
            // the previous result.
            String outputPath = new File(context.getCacheDir(), "result_bgm.mp4").getAbsolutePath();
            // 视频画面不变，声音换成循环的音乐，到视频结束为止
            String[] cmd = {"-i", videoPath, "-stream_loop", "-1", "-i", musicPath, "-map", "0:v", "-map", "1:a",
                    "-c:v", "copy", "-c:a", "aac", "-shortest", "-y", outputPath};
            // -stream_loop is placed before the music's -i so that it applies to the music. The
            // video stream is copied without re-encoding; only the audio is encoded to AAC. The
            // command runs asynchronously, and the handler gets the output path plus a ClipTask
            // built on this context.
            FFmpeg.getInstance(context).execute(cmd, new ChangeBgmHandler(this, outputPath, new ClipTask(context)));
        });
    }

    @Override
    public void initData() {
        mVideoView = findViewById(R.id.mVideoView);
        mTVMusic = findViewById(R.id.tv_music);
        findViewById(R.id.tv_local_music).setOnClickListener(this);
        findViewById(R.id.tv_video_music).setOnClickListener(this);
        mVideoView.setVideoPath(videoPath);
        mVideoView.setOnPreparedListener(mp -> {
            // Looping keeps the preview playing while the user chooses music.
            mp.setLooping(true);
            mp.start();
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two views wired in initData use this listener, so any other id here is the
        // video-music entry.
        if (view.getId() == R.id.tv_local_music) {
            startActivity(new Intent(context, LocalMusicActivity.class));
        } else {
            // onActivityResult does not compare the request code; any RESULT_OK answer is treated
            // as a chosen video.
            startActivityForResult(new Intent(context, SelectVideoForMusicActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取出所选视频的声音，ExtractMusicActivity 以 "selectVideo" 送回
        if (resultCode == RESULT_OK) {
            startActivity(new Intent(context, ExtractMusicActivity.class)
                    .putExtra("videoPath", data.getStringExtra("videoPath")).putExtra("type", 1));
        }
    }

    @Subscribe(tags = {@Tag("selectAudio")})
    public void selectAudio(Object path) {
        musicPath = path.toString();
        mTVMusic.setText(new File(musicPath).getName());
    }

    @Subscribe(tags = {@Tag("selectVideo")})
    public void selectVideo(Object path) {
        // Both sources share the same handling.
        selectAudio(path);
    }
}
