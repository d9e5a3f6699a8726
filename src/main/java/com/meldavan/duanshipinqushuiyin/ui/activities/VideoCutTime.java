/*
 * Lets the user pick a time range with a two-thumb bar, cuts that range out with FFmpeg, and opens
 * ExtractVideoActivity on the result. initViews checks the "videoPath" extra and reads the
 * duration in milliseconds. The range bar's callback turns its 0..100 positions into start and
 * length strings through formatTime, and the toolbar's right button starts cutVideo with them.
 * Each onResume reloads the VideoView, restarts a 500 ms task that copies playback position into
 * the seek bar, and rebuilds a ten-thumbnail strip on a worker thread. onPause stops that task and
 * playback.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.view.CcxDoubleBar;

import com.bumptech.glide.Glide;
import app.common.AppHelper;
import app.dialog.ClipTask;

import app.util.AppUtils;
import app.util.ToolbarHelper;

import java.io.File;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;
import yf.jackio.ffmpeg.FFmpeg;

public class VideoCutTime extends BaseActivity {


  public LinearLayout addView;


  public VideoView video_view;


  public SeekBar scrollBar;

  public String videoPath;
  public CcxDoubleBar barDouble;

  /**
   * Both times are passed to FFmpeg as hh:mm:ss; endTime is used with -t, so it is a length, not
   * an end point. The range bar's callback sets both.
   */
  public String startTime = "00:00:00";
  public String endTime = "00:00:00";
  /**
   * formatTime clears this builder before each use, so the formatter always writes into an empty
   * buffer.
   */
  public StringBuilder formatBuilder = new StringBuilder();
  public Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
  public int duration;
  /**
   * The Handler is created on the thread that builds the activity, so progressUpdater runs there
   * and can touch views.
   */
  public Handler handler = new Handler();
  /**
   * Reposts itself every 500 ms and keeps running until onPause removes it.
   */
  public Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {

      int position = video_view.getCurrentPosition();
      duration = video_view.getDuration();

      // The max is set again on each tick, so it follows the duration once the video is prepared.
      scrollBar.setMax(duration);
      scrollBar.setProgress(position);
      handler.postDelayed(this, 500);
    }
  };
  public String durationMs;
  public String durationText;


  @Override
  public void initViews() {
    Glide.get(this).clearMemory();
    videoPath = getIntent().getStringExtra("videoPath");
    // An empty path or a missing file stops the activity with an exception, because every later
    // step reads that file.
    if (TextUtils.isEmpty(videoPath)) {
      throw new RuntimeException("path must be not null !");
    }
    File file = new File(videoPath);
    if (!file.exists()) {
      throw new RuntimeException("path file   not exists !");
    }
    MediaMetadataRetriever retr = new MediaMetadataRetriever();
    retr.setDataSource(file.getAbsolutePath());
    // The duration comes back as a string of milliseconds; it is stored as a string and parsed
    // again in the range bar callback.
    String length = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    try {
      retr.release();
    } catch (IOException e) {
      e.printStackTrace();
    }
    durationMs = length;
    durationText = formatTime(Integer.parseInt(durationMs));
  }

  @Override
  public void onMessageEvent(ToolbarHelper toolbarHelper) {

    toolbarHelper.setTitle("时长裁剪");
    toolbarHelper.onBackPressed(v -> finish());
    // The toolbar's right text is what starts cutVideo; onClick here does nothing.
    toolbarHelper.setRightText("裁剪", (View v) -> {
      cutVideo();
    });
  }

  /**
   * Example: 3,725,000 ms gives 3725 s, which formats as 01:02:05. Leftover milliseconds are
   * dropped, and hours are not capped at 24.
   */
  public final String formatTime(int length) {
    int totalSeconds = length / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    formatBuilder.setLength(0);
    return formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
        .toString();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_video_cut_time;
  }

  @Override
  public void initListener() {
    barDouble.setCallBack(new CcxDoubleBar.CallBack() {
      @Override
      public String getText(int progressMin, int progressMax) {
        // The bar runs 0..100 over the whole video.
        long total = Long.parseLong(durationMs);
        // Example: for a 60,000 ms video with thumbs at 10 and 50, the start is 6,000 ms
        // (00:00:06), the length is 24,000 ms (00:00:24), and the returned label is "10~50".
        startTime = formatTime((int) (total * progressMin / 100));
        endTime = formatTime((int) (total * (progressMax - progressMin) / 100));
        return progressMin + "~" + progressMax;
      }
    });
    video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        if (!mp.isLooping()) {
          mp.setLooping(true);
        }
      }
    });
  }

  @Override
  public void initData() {
    Log.d(tag, "initView");
    // The inflated TextView is handed to barDouble for it to display.
    TextView toastView = (TextView) View.inflate(this, R.layout.cutter_progress_text,
        null);
    barDouble.setToastView2(toastView);
    Log.e(tag, "totalSize:" + durationText);
    // These lookups assign the fields again by resource ID, after the binding may already have set
    // them.
    scrollBar = findViewById(R.id.video_frame_seek_bar);
    addView = findViewById(R.id.addview);
    video_view = findViewById(R.id.video_view);
  }

  @Override
  public void onClick(View view) {

  }

  // 视频裁剪
  public void cutVideo() {

    File dir = context.getCacheDir();
    // UpsideDownActivity uses the same cache file name, so a result from either screen overwrites
    // the other.
    File tmpVideo = new File(dir, "result_video" + ".mp4");
    final String result_path = tmpVideo.getAbsolutePath();
    System.out.println(result_path);
    AppUtils.createFile(result_path);
    final ClipTask clipTask = new ClipTask(this);
    FFmpeg ffmpeg = FFmpeg.getInstance(VideoCutTime.this);
    try {
      // With -ss before -i, FFmpeg seeks in the input. Stream copy skips re-encoding, so the cut
      // begins at a keyframe near startTime. -t reads endTime as a length, and -y replaces the
      // earlier result.
      ffmpeg.execute(new String[]{"-ss", startTime, "-i", videoPath,
              "-vcodec", "copy", "-acodec", "copy", "-t", endTime, "-y", result_path},
          (new FFcommandExecuteResponseHandler() {

            @Override
            public void onSuccess(String message) {
              Intent intent = new Intent(context, ExtractVideoActivity.class);
              intent.putExtra("videoPath", result_path);
              VideoCutTime.this.startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
              Log.e("", "message:" + message);
              clipTask.dismiss();
            }

            @Override
            public void onFinish() {
              clipTask.dismiss();
            }

            @Override
            public void onProgress(String message) {
              int position = message.indexOf("time=");
              if (position == -1) {
                return;
              } else {
                position = message.indexOf("time=");
              }
              if (position != -1) {
                // Progress is measured against the whole source's duration from the VideoView,
                // which reports -1 until it is prepared.
                int totalDuration = video_view.getDuration();
                if (totalDuration != -1) {
                  clipTask.showProgress(AppHelper.computeProgress(message, totalDuration), false);
                }
              }
            }

            @Override
            public void onStart() {

              clipTask.showProgress("", false);
            }

          }));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    video_view.stopPlayback();
    Log.d(tag, "onDestroy");

  }

  @Override
  public void onPause() {
    super.onPause();
    handler.removeCallbacks(progressUpdater);
    if (video_view.canPause()) {
      video_view.pause();
    }
    Log.d(tag, "onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    handler.postDelayed(progressUpdater, 500);
    // The source is set here rather than in initData, so it is reopened on every resume.
    video_view.setVideoPath(videoPath);
    video_view.setMediaController(new MediaController(VideoCutTime.this));
    // This replaces any prepared listener set earlier, such as the one from initListener.
    video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
          @Override
          public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
          }
        });
        try {
          mp.start();
          mp.setLooping(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // The strip is filled anew on each resume.
    addView.removeAllViews();
    // Frames are decoded off the main thread, and each one is posted to the UI thread, which is
    // the only thread that may add views.
    Thread th = new Thread() {
      public void run() {
        try {
          MediaMetadataRetriever mmr = new MediaMetadataRetriever();
          mmr.setDataSource(VideoCutTime.this, Uri.parse(videoPath));
          String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          // The step is a tenth of the duration, so the loop takes ten frames at 0, step, up to
          // 9*step. A 20,000 ms video gives frames at 0, 2, up to 18 s. A duration under 10 ms
          // gives a step of 0 and no frames.
          int duration = Integer.parseInt(durationStr) / 10;
          for (int i = 0; i < 10 * duration; i += duration) {
            // getFrameAtTime takes microseconds, so the millisecond offset is multiplied by 1000.
            Bitmap bmp = mmr.getFrameAtTime(i * 1000L);
            // A frame that cannot be read is left out of the strip.
            if (bmp == null) {
              continue;
            }
            // Each side is cut to 1/16 before the bitmap is passed to the UI thread.
            final Bitmap scaled = Bitmap
                .createScaledBitmap(bmp, bmp.getWidth() / 16, bmp.getHeight() / 16, false);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ImageView image = new ImageView(VideoCutTime.this);

                try {
                  image.setImageBitmap(scaled);
                  // Each image gets a tenth of the strip's width, so ten frames fill it.
                  int width = addView.getWidth();
                  RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                      width / 10, ViewGroup.LayoutParams.MATCH_PARENT);
                  para.addRule(RelativeLayout.CENTER_IN_PARENT);
                  image.setLayoutParams(para);
                  image.setScaleType(ImageView.ScaleType.FIT_XY);
                  addView.addView(image);
                } catch (Exception e) {
                  e.printStackTrace();
                }

              }
            });
          }
          mmr.release();
        } catch (RuntimeException e) {
          // A runtime exception passes through unchanged and a checked one is wrapped; either ends
          // the worker thread.
          throw e;
        } catch (Exception e) {
          // release() 在部分版本上声明了受检异常
          throw new RuntimeException(e);
        }
      }
    };
    th.start();
    handler.postDelayed(progressUpdater, 500);
    Log.d(tag, "onResume");
  }
}
