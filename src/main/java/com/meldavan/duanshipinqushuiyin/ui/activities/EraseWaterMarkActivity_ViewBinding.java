package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import c.b.c_2;

import com.edmodo.cropper.CropImageView;
import com.meldavan.duanshipinqushuiyin.R;

public class EraseWaterMarkActivity_ViewBinding implements Unbinder {
  /**
   * Binds the container, the video view and the crop overlay. The video view is looked up by its
   * numeric resource id.
   */
  public EraseWaterMarkActivity_ViewBinding(EraseWaterMarkActivity target, View source) {
    target.mRlVideo = c_2.b(source, R.id.mRlVideo, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = c_2.b(source, 2131230885, "field 'videoView'", VideoView.class);
    target.mCropImageView = c_2.b(source, R.id.cropView, "field 'mCropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
  }
}
