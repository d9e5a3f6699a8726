package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import c.b.c_2;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.view.RulerSeekBar;

public class ChangeSpeedActivity_ViewBinding implements Unbinder {
  /**
   * Binds the container, the video view and the speed ruler from the layout.
   */
  public ChangeSpeedActivity_ViewBinding(ChangeSpeedActivity target, View source) {
    target.mRlVideo = c_2.b(source, R.id.mRlVideo, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = c_2.b(source, R.id.mVideoView, "field 'videoView'", VideoView.class);
    target.seekBar = c_2.b(source, R.id.seekBar_ruler, "field 'seekBar'", RulerSeekBar.class);
  }

  @Override
  public void unbind() {
  }
}
