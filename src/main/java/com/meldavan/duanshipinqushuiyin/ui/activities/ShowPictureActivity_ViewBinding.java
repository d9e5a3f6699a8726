package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.umeng.umzid.R;

public class ShowPictureActivity_ViewBinding implements Unbinder {
    public ShowPictureActivity_ViewBinding(ShowPictureActivity target, View source) {
        // The image view has no click binding; only the save button calls onClick.
        target.mIVContent = Utils.b(source, R.id.iv_content, "field 'mIVContent'", ImageView.class);

        View view =  Utils.findRequiredView(source, R.id.btn_save, "field 'mBTNSave' and method 'onClick'");
        target.mBTNSave =  Utils.a(view, R.id.btn_save, "field 'mBTNSave'", Button.class);
        // Debounced so a double tap does not save twice or take two free uses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    @Override
    public void unbind() {

    }
}
