/*
 * Fills FreeClipActivity's four view fields from the inflated layout by id; each lookup throws if
 * the id is missing or the view has another type, so those fields are usable only after this
 * constructor runs.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.meldavan.duanshipinqushuiyin.R;

public class FreeClipActivity_ViewBinding implements Unbinder {
  public FreeClipActivity_ViewBinding(FreeClipActivity target, View source) {
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    target.llClipRatio = Utils.findRequiredViewAsType(source, R.id.ll_clip_ratio, "field 'llClipRatio'", LinearLayout.class);
  }

  /**
   * Nothing is released on unbind; the fields keep their views.
   */
  @Override
  public void unbind() {}
}
