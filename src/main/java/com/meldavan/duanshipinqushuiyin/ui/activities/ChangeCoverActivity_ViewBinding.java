package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.meldavan.duanshipinqushuiyin.R;

public class ChangeCoverActivity_ViewBinding implements Unbinder {
  /**
   * Binds the preview image, the thumbnail list and the album button, and sends taps on the album
   * button to the activity's onClick.
   */
  public ChangeCoverActivity_ViewBinding(final ChangeCoverActivity target, View source) {
    target.mIVContent = c_2.b(source, R.id.mIVContent, "field 'mIVContent'", ImageView.class);
    target.rv_cover = c_2.b(source, R.id.rv_cover, "field 'rv_cover'", RecyclerView.class);
    View view;
    view = c_2.a(source, R.id.mTVAlbum, "field 'mTVAlbum' and method 'onClick'");
    target.mTVAlbum = c_2.a(view, R.id.mTVAlbum, "field 'mTVAlbum'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
