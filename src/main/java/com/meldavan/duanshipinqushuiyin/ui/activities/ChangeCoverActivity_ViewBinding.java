/*
 * Binds ChangeCoverActivity's content image, cover strip and album text from the inflated layout,
 * and sends taps on the album text to the activity's onClick through a debouncing listener. unbind
 * reverses all of this. A missing required view makes the lookup throw, and calling unbind a
 * second time throws IllegalStateException.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class ChangeCoverActivity_ViewBinding implements Unbinder {
  private ChangeCoverActivity target;
  /**
   * Kept so that unbind can still remove the click listener after it has cleared the activity's
   * mTVAlbum field.
   */
  private View viewAlbum;

  public ChangeCoverActivity_ViewBinding(final ChangeCoverActivity target, View source) {
    this.target = target;
    target.mIVContent = Utils.findRequiredViewAsType(source, R.id.mIVContent, "field 'mIVContent'", ImageView.class);
    target.rv_cover = Utils.findRequiredViewAsType(source, R.id.rv_cover, "field 'rv_cover'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mTVAlbum, "field 'mTVAlbum' and method 'onClick'");
    viewAlbum = view;
    target.mTVAlbum = Utils.castView(view, R.id.mTVAlbum, "field 'mTVAlbum'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIVContent = null;
    target.rv_cover = null;
    target.mTVAlbum = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
  }
}
