/*
 * Assigns EraseWaterMarkActivity's video container, VideoView and crop view from the inflated
 * layout. The VideoView is looked up by a literal numeric id. No reference to the activity is
 * kept, so unbind has nothing to clear and the fields stay set.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.meldavan.duanshipinqushuiyin.R;

public class EraseWaterMarkActivity_ViewBinding implements Unbinder {
  public EraseWaterMarkActivity_ViewBinding(EraseWaterMarkActivity target, View source) {
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.mRlVideo, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, 2131230885, "field 'videoView'", VideoView.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropView, "field 'mCropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
  }
}
