/*
 * Fills ImgEraseFragment's container, picture and crop view fields from the layout and nulls them
 * in unbind, which throws IllegalStateException if it runs twice. initView finds the picture and
 * the crop view again by id, so both of those fields are set twice.
 */
package com.meldavan.duanshipinqushuiyin.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.meldavan.duanshipinqushuiyin.R;

public class ImgEraseFragment_ViewBinding implements Unbinder {
    private ImgEraseFragment target;

    public ImgEraseFragment_ViewBinding(ImgEraseFragment target, View source) {
        this.target = target;
        target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        target.mIVContent = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIVContent'", ImageView.class);
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    }

    @Override
    public void unbind() {
        ImgEraseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlVideo = null;
        target.mIVContent = null;
        target.mCropImageView = null;
    }
}
