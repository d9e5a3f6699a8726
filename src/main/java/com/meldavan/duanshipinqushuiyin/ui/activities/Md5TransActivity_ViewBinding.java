/*
 * Connects Md5TransActivity to its inflated layout. It looks up the RelativeLayout and the
 * VideoView by id, stores them in the activity's public fields, and sends clicks on btn_trans to
 * onClick through a DebouncingOnClickListener, which ignores rapid repeat taps. unbind clears the
 * references and the listener.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class Md5TransActivity_ViewBinding implements Unbinder {
  private Md5TransActivity target;
  private View viewTrans;

  public Md5TransActivity_ViewBinding(final Md5TransActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
    // type, so layout changes must keep these ids.
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_trans, "method 'onClick'");
    // The button reference is kept so that unbind can detach its listener later.
    viewTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Md5TransActivity target = this.target;
    // A second unbind call fails fast, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRlVideo = null;
    target.videoView = null;
    viewTrans.setOnClickListener(null);
    viewTrans = null;
  }
}
