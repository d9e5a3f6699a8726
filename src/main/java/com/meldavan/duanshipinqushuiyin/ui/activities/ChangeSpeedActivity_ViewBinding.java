/*
 * Looks up ChangeSpeedActivity's video container, VideoView and ruler seek bar in the inflated
 * layout and assigns them to the activity's fields. unbind sets them back to null and throws
 * IllegalStateException if called a second time. Every lookup is required, so a layout missing one
 * of these ids fails when binding.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.view.RulerSeekBar;

public class ChangeSpeedActivity_ViewBinding implements Unbinder {
  private ChangeSpeedActivity target;

  public ChangeSpeedActivity_ViewBinding(ChangeSpeedActivity target, View source) {
    this.target = target;
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.mRlVideo, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'videoView'", VideoView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_ruler, "field 'seekBar'", RulerSeekBar.class);
  }

  @Override
  public void unbind() {
    ChangeSpeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRlVideo = null;
    target.videoView = null;
    target.seekBar = null;
  }
}
