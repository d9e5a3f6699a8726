/*
 * Assigns ImgFreeClipFragment's picture and crop view fields from the layout and clears them in
 * unbind; a second unbind throws IllegalStateException because the first call nulls target.
 * initView finds the same two views by id again, so both paths set them.
 */
package com.meldavan.duanshipinqushuiyin.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.meldavan.duanshipinqushuiyin.R;

public class ImgFreeClipFragment_ViewBinding implements Unbinder {
    private ImgFreeClipFragment target;

    public ImgFreeClipFragment_ViewBinding(ImgFreeClipFragment target, View source) {
        this.target = target;
        target.mIVContent = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIVContent'", ImageView.class);
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    }

    @Override
    public void unbind() {
        ImgFreeClipFragment target = this.target;
        // target is nulled right after this check, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIVContent = null;
        target.mCropImageView = null;
    }
}
