package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import c.b.c_2;

import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

/**
 * Looks up the two views by resource id and assigns them to the activity's fields.
 */
public class MosaicActivity_ViewBinding implements Unbinder {

  public MosaicActivity_ViewBinding(MosaicActivity target, View source) {
    // The quoted field name is passed along for the message if the view is missing or of another
    // type.
    target.mainImage = c_2.b(source, 2131230946, "field 'mainImage'", ImageViewTouch.class);
    target.mCropImageView = c_2.b(source, 2131230853, "field 'mCropImageView'", CropImageView.class);
  }
}
