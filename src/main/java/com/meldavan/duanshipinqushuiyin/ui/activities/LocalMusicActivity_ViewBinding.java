/*
 * Binds the audio list's RecyclerView into LocalMusicActivity through ButterKnife. It keeps the
 * target so that unbind can null the field later.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class LocalMusicActivity_ViewBinding implements Unbinder {
  private LocalMusicActivity target;

  public LocalMusicActivity_ViewBinding(LocalMusicActivity target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalMusicActivity target = this.target;
    // A second unbind throws, because the first one cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
  }
}
