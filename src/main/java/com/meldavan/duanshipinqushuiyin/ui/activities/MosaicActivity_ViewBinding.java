/*
 * Fills the activity's two view fields from the given root by id, failing if a view is missing or
 * of another type. unbind nulls those fields and drops the target.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

public class MosaicActivity_ViewBinding implements Unbinder {
  private MosaicActivity target;

  public MosaicActivity_ViewBinding(MosaicActivity target, View source) {
    this.target = target;
    target.mainImage = Utils.findRequiredViewAsType(source, 2131230946, "field 'mainImage'", ImageViewTouch.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, 2131230853, "field 'mCropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
    MosaicActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImage = null;
    target.mCropImageView = null;
  }
}
